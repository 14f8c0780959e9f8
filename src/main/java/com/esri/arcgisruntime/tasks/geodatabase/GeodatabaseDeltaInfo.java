package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseDeltaInfo;

/**
 * The GeodatabaseDeltaInfo object contains the feature service URL and the paths of a geodatabase and its deltas.
 */
public final class GeodatabaseDeltaInfo {

    /**
     * Read-only view; every path comes straight from the core object with no caching.
     */
    private final CoreGeodatabaseDeltaInfo mCoreGeodatabaseDeltaInfo;

    /**
     * The only constructor is private, so instances are made through createFromInternal.
     */
    private GeodatabaseDeltaInfo(CoreGeodatabaseDeltaInfo internal) {
        mCoreGeodatabaseDeltaInfo = internal;
    }

    /**
     * Returns the local path where the geodatabase delta is to be downloaded.
     *
     * @return local path where the geodatabase database delta is to be downloaded
     */
    public String getDownloadDeltaPath() {
        return mCoreGeodatabaseDeltaInfo.getDownloadDeltaPath();
    }

    /**
     * URL to the feature service from which data was downloaded.
     *
     * @return URL to the feature service from which data was downloaded
     */
    public String getFeatureServiceUrl() {
        return mCoreGeodatabaseDeltaInfo.getFeatureServiceUrl();
    }

    /**
     * Local path to the geodatabase.
     *
     * @return local path to the geodatabase
     */
    public String getGeodatabasePath() {
        return mCoreGeodatabaseDeltaInfo.getGeodatabasePath();
    }

    /**
     * Local path where the geodatabase delta is to be uploaded.
     *
     * @return local path where the geodatabase delta is to be uploaded
     */
    public String getUploadDeltaPath() {
        return mCoreGeodatabaseDeltaInfo.getUploadDeltaPath();
    }

    /**
     * Returns the internal implementation.
     *
     * @return internal implementation
     */
    public CoreGeodatabaseDeltaInfo getInternal() {
        return mCoreGeodatabaseDeltaInfo;
    }

    /**
     * Creates a new instance of this class from an internal implementation.
     *
     * @param internal internal implementation
     * @return created instance
     */
    public static GeodatabaseDeltaInfo createFromInternal(CoreGeodatabaseDeltaInfo internal) {
        // A null core object gives a null wrapper.
        return internal == null ? null : new GeodatabaseDeltaInfo(internal);
    }

}
