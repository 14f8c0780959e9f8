package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.portal.PortalUtils;

import java.util.Calendar;

/**
 * A comment on a portal item.
 */
public final class PortalItemComment {
    private String mComment;
    /**
     * Long.MIN_VALUE means no creation time came from the JSON. Gson overwrites it when the field
     * is present, and toCalendar receives it otherwise.
     */
    private long mCreated = Long.MIN_VALUE;
    private String mId;
    private String mOwner;

    /**
     * Private with no arguments, so instances are only made by JSON deserialization.
     */
    private PortalItemComment() {
    }

    /**
     * Gets the comment string.
     */
    public String getComment() {
        return mComment;
    }

    /**
     * Gets the date the comment has been posted on the portal item.
     */
    public Calendar getCreated() {
        return PortalUtils.toCalendar(mCreated);
    }

    /**
     * Gets the unique ID of the comment.
     */
    public String getCommentId() {
        return mId;
    }

    /**
     * Gets the username of the publisher of this comment.
     */
    public String getOwner() {
        return mOwner;
    }
}
