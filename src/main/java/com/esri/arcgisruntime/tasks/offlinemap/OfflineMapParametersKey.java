package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKey;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;
import com.esri.arcgisruntime.layers.Layer;

/**
 * Defines offline map parameter keys which can be used to build offline map parameter overrides.
 */
public final class OfflineMapParametersKey {

    /**
     * Final and set in every constructor, so equality and hashing always have a core key to use.
     */
    private final CoreOfflineMapParametersKey mCoreOfflineMapParametersKey;

    /**
     * Instantiates a new OfflineMapParametersKey.
     * 
     * @param layer used to instantiate the OfflineMapParametersKey
     */
    public OfflineMapParametersKey(Layer layer) {
        // Checked before getInternal() so a null layer fails with the argument name.
        Preconditions.checkNotNull(layer, "layer");
        mCoreOfflineMapParametersKey = new CoreOfflineMapParametersKey(layer.getInternal());
    }

    /**
     * Instantiates a new OfflineMapParametersKey.
     * 
     * @param serviceFeatureTable service feature table
     */
    public OfflineMapParametersKey(ServiceFeatureTable serviceFeatureTable) {
        Preconditions.checkNotNull(serviceFeatureTable, "serviceFeatureTable");
        mCoreOfflineMapParametersKey = new CoreOfflineMapParametersKey(serviceFeatureTable.getInternal());
    }

    private OfflineMapParametersKey(CoreOfflineMapParametersKey coreOfflineMapParametersKey) {
        mCoreOfflineMapParametersKey = coreOfflineMapParametersKey;
    }

    /**
     * Gets the service URL.
     *
     * @return the service URL.
     */
    public String getServiceUrl() {
        return mCoreOfflineMapParametersKey.getServiceUrl();
    }

    /**
     * Gets the type of a OfflineMapParametersKey.
     *
     * @return the type of a OfflineMapParametersKey
     */
    public Type getType() {
        return EnumConverter.toOfflineMapParametersKeyType(mCoreOfflineMapParametersKey.getType());
    }

    /**
     * Gets the hash code of this OfflineMapParametersKey.
     * 
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // The core hash is cast to int, which keeps only its low 32 bits; equal keys still share a
        // hash, so HashMap use stays consistent with equals.
        return (int) mCoreOfflineMapParametersKey.getHash();
    }

    /**
     * Determines whether another object is equal to this OfflineMapParametersKey.
     * 
     * @param object another object
     * @return true if the other object is equal; false otherwise
     */
    @Override
    public boolean equals(Object object) {
        // Equality is decided by the core keys, not by identity, so two wrappers built from the
        // same layer can match as map keys.
        if (object instanceof OfflineMapParametersKey) {
            CoreOfflineMapParametersKey other = ((OfflineMapParametersKey) object).mCoreOfflineMapParametersKey;
            return mCoreOfflineMapParametersKey.isEqualTo(other);
        }
        return false;
    }

    /**
     * Retrieves internal representation of this OfflineMapParametersKey.
     * 
     * @return internal representation
     * @exclude
     */
    public CoreOfflineMapParametersKey getInternal() {
        return mCoreOfflineMapParametersKey;
    }

    /**
     * Creates an OfflineMapParametersKey from an internal representation.
     * 
     * @param coreOfflineMapParametersKey internal representation
     * @return OfflineMapParametersKey
     * @exclude
     */
    public static OfflineMapParametersKey createFromInternal(CoreOfflineMapParametersKey coreOfflineMapParametersKey) {
        // Null core input yields null rather than a key.
        if (coreOfflineMapParametersKey != null) {
            return new OfflineMapParametersKey(coreOfflineMapParametersKey);
        }
        return null;
    }

    /**
     * Contains values that describe the type of offline service a layer or table belongs to.
     */
    public enum Type {

        /**
         * The combination represents a geodatabase service.
         */
        GENERATE_GEODATABASE,

        /**
         * The combination represents an export of a vector tiles service.
         */
        EXPORT_VECTOR_TILES,

        /**
         * The combination represents an export of a tile caching map service.
         */
        EXPORT_TILE_CACHE,

        /**
         * The combination's origin is unknown.
         */
        UNKNOWN
    }
}
