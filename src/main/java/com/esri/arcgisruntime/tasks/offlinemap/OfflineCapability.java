package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreOfflineCapability;

/**
 * Capability defines the result of computing offline status of a FeatureTable or Layer.
 */
public final class OfflineCapability {

    private final CoreOfflineCapability mCoreOfflineCapability;

    /**
     * Lazily converted error; when the core reports none the field stays null and the core is
     * asked again on each call.
     */
    private ArcGISRuntimeException mError;

    private OfflineCapability(CoreOfflineCapability coreOfflineCapability) {
        mCoreOfflineCapability = coreOfflineCapability;
    }

    /**
     * Gets the error if an error occurred computing capability.
     * 
     * @return the error if an error occurred computing capability, or <code>null</code> otherwise
     */
    public ArcGISRuntimeException getError() {
        if (mError == null) {
            mError = ArcGISRuntimeException.createFromInternal(mCoreOfflineCapability.getError());
        }
        return mError;
    }

    /**
     * Gets a value indicating whether this layer or table supports offline.
     *
     * @return true if the layer or table supports offline
     */
    public boolean isSupportsOffline() {
        // Read straight from the core on every call; the two flags here aren't cached.
        return mCoreOfflineCapability.getSupportsOffline();
    }

    /**
     * Gets a value indicating whether this layer or table remains online.
     *
     * @return true when the layer or table remains online
     */
    public boolean isRemainsOnline() {
        return mCoreOfflineCapability.getRemainsOnline();
    }

    /**
     * Retrieves internal representation of this OfflineCapability.
     * 
     * @return internal representation
     * @exclude
     */
    public CoreOfflineCapability getInternal() {
        return mCoreOfflineCapability;
    }

    /**
     * Creates an OfflineCapability from an internal representation.
     * 
     * @param coreOfflineCapability internal representation
     * @return OfflineCapability
     * @exclude
     */
    public static OfflineCapability createFromInternal(CoreOfflineCapability coreOfflineCapability) {
        // Null core input yields null rather than an empty capability.
        if (coreOfflineCapability != null) {
            return new OfflineCapability(coreOfflineCapability);
        }
        return null;
    }
}
