package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.portal.PortalUtils;

import java.util.Calendar;

/**
 * A folder location where {@link PortalItem}s can be stored.
 */
public final class PortalFolder {

	/**
	 * Private, so instances come only from deserialization.
	 */
	private PortalFolder() { }

	private String mId;
	/**
	 * Long.MIN_VALUE marks a creation time that was never set by the JSON.
	 */
	private long mCreated = Long.MIN_VALUE;
	private String mTitle;
	private String mUsername;


	/**
	 * Returns the folder id in this portal.
	 */
	public String getFolderId() {
		return mId;
	}

	/**
	 * Returns the title of this folder
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Returns the username of the user who owns this folder
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * Returns the time when this folder was created
	 *
	 * @return Calendar set to when this folder was created
	 */
	public Calendar getCreated() {
		return PortalUtils.toCalendar(mCreated);
	}
}
