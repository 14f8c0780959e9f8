package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapItemInfo;
import com.esri.arcgisruntime.internal.q.ListWrapper;
import com.esri.arcgisruntime.internal.q.Preconditions;
import com.esri.arcgisruntime.internal.q.RuntimeFiles;

import java.util.List;

/**
 * Contains the metadata of the {@link com.esri.arcgisruntime.portal.PortalItem} of an offline map.
 */
public final class OfflineMapItemInfo {

    /**
     * Holds all item metadata except the cached tags list and thumbnail bytes.
     */
    private CoreOfflineMapItemInfo mCoreOfflineMapItemInfo;

    /**
     * Wrapped once so every call returns the same list object over the core tags.
     */
    private List<String> mTags;
    /**
     * Holds either the caller's array from setThumbnailData or bytes read once from the core
     * image.
     */
    private byte[] mThumbnailData;

    /**
     * Creates an instance of OfflineMapItemInfo.
     */
    public OfflineMapItemInfo() {
        this(new CoreOfflineMapItemInfo());
    }

    private OfflineMapItemInfo(CoreOfflineMapItemInfo coreOfflineMapItemInfo) {
        mCoreOfflineMapItemInfo = coreOfflineMapItemInfo;
    }

    /**
     * Gets text detailing how to access the item.
     * 
     * @return text detailing how to access the item
     */
    public String getAccessInformation() {
        return mCoreOfflineMapItemInfo.getAccessInformation();
    }

    /**
     * Sets text detailing how to access the item.
     * 
     * @param accessInformation text detailing how to access the item
     */
    public void setAccessInformation(String accessInformation) {
        mCoreOfflineMapItemInfo.setAccessInformation(accessInformation);
    }

    /**
     * Gets a detailed description of the item.
     *
     * @return a detailed description of the item.
     */
    public String getDescription() {
        return mCoreOfflineMapItemInfo.getDescription();
    }

    /**
     * Sets a detailed description of the item.
     *
     * @param description a detailed description of the item.
     */
    public void setDescription(String description) {
        mCoreOfflineMapItemInfo.setDescription(description);
    }

    /**
     * Gets the snippet of the item.
     *
     * @return the snippet of the item.
     */
    public String getSnippet() {
        return mCoreOfflineMapItemInfo.getSnippet();
    }

    /**
     * Sets the snippet of the item.
     *
     * @param snippet the snippet of the item.
     */
    public void setSnippet(String snippet) {
        mCoreOfflineMapItemInfo.setSnippet(snippet);
    }

    /**
     * Gets a list of strings describing keywords for searches on the item.
     * 
     * @return a list of strings describing keywords for searches on the item
     */
    public List<String> getTags() {
        // The list isn't made unmodifiable here, so whether callers can change tags through it
        // depends on the wrapper.
        if (mTags == null) {
            mTags = new ListWrapper<String>(mCoreOfflineMapItemInfo.getTags());
        }
        return mTags;
    }

    /**
     * Gets a string describing the terms of use for this item.
     *
     * @return a string describing the terms of use for this item.
     */
    public String getTermsOfUse() {
        return mCoreOfflineMapItemInfo.getTermsOfUse();
    }

    /**
     * Sets a string describing the terms of use for this item.
     *
     * @param termsOfUse a string describing the terms of use for this item.
     */
    public void setTermsOfUse(String termsOfUse) {
        mCoreOfflineMapItemInfo.setTermsOfUse(termsOfUse);
    }

    /**
     * Gets the thumbnail used for the portal item.
     *
     * @return the thumbnail used for the portal item
     */
    public byte[] getThumbnailData() {
        // A null core thumbnail leaves the cache null, so the core is asked again on each call
        // until one exists.
        if (mThumbnailData == null) {
            CoreImage thumbnailImage = mCoreOfflineMapItemInfo.getThumbnail();
            if (thumbnailImage != null) {
                mThumbnailData = RuntimeFiles.toByteArray(thumbnailImage);
                // The core image is disposed right after its bytes are copied out, since only the
                // byte array is kept.
                thumbnailImage.dispose();
            }
        }
        return mThumbnailData;
    }

    /**
     * Sets the thumbnail used for the portal item.
     *
     * @param thumbnailData the thumbnail to use for the portal item
     */
    public void setThumbnailData(byte[] thumbnailData) {
        // Null is rejected, so the thumbnail can't be cleared through this setter.
        Preconditions.checkNotNull(thumbnailData, "thumbnailData");
        // The caller's array is stored as given; changing it afterwards changes what
        // getThumbnailData returns but not the core image already built.
        mThumbnailData = thumbnailData;
        mCoreOfflineMapItemInfo.setThumbnail(new CoreImage(thumbnailData));
    }

    /**
     * Gets the title of the item.
     * 
     * @return the title of the item
     */
    public String getTitle() {
        return mCoreOfflineMapItemInfo.getTitle();
    }

    /**
     * Sets the title of the item.
     *
     * @param title the title of the item.
     */
    public void setTitle(String title) {
        mCoreOfflineMapItemInfo.setTitle(title);
    }

    /**
     * Retrieves internal representation of this OfflineMapItemInfo.
     * 
     * @return internal representation
     * @exclude
     */
    public CoreOfflineMapItemInfo getInternal() {
        return mCoreOfflineMapItemInfo;
    }

    /**
     * Creates an OfflineMapItemInfo from an internal representation.
     * 
     * @param coreOfflineMapItemInfo internal representation
     * @return OfflineMapItemInfo
     * @exclude
     */
    public static OfflineMapItemInfo createFromInternal(CoreOfflineMapItemInfo coreOfflineMapItemInfo) {
        if (coreOfflineMapItemInfo != null) {
            return new OfflineMapItemInfo(coreOfflineMapItemInfo);
        }
        return null;
    }
}
