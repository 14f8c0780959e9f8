package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapCapabilities;
import com.esri.arcgisruntime.internal.q.MapWrapper;
import com.esri.arcgisruntime.layers.Layer;

import java.util.Collections;
import java.util.Map;

/**
 * OfflineMapCapabilities contains a map of layer capabilities and a map of feature table capabilities to
 * indicate which layers and feature tables will remain online if the offline map is taken.
 */
public final class OfflineMapCapabilities {

    /**
     * Both capability maps are built lazily from this core object and cached after first use.
     */
    private final CoreOfflineMapCapabilities mCoreOfflineMapCapabilities;

    private Map<Layer, OfflineCapability> mLayerCapabilities;
    private Map<FeatureTable, OfflineCapability> mTableCapabilities;

    private OfflineMapCapabilities(CoreOfflineMapCapabilities coreOfflineMapCapabilities) {
        mCoreOfflineMapCapabilities = coreOfflineMapCapabilities;
    }

    /**
     * Gets a value indicating whether any errors occurred while computing the capabilities.
     *
     * @return whether any errors occurred while computing the capabilities
     */
    public boolean hasErrors() {
        return mCoreOfflineMapCapabilities.hasErrors();
    }

    /**
     * Gets map of offline capabilities keyed by layer. Only one capability will exist per Layer.
     *
     * @return map of offline capabilities keyed by layer
     */
    public Map<Layer, OfflineCapability> getLayerCapabilities() {
        // The map view is built once and then shared; wrapping it unmodifiable stops callers from
        // changing the capabilities through it.
        if (mLayerCapabilities == null) {
            mLayerCapabilities = Collections.unmodifiableMap(new MapWrapper<Layer, OfflineCapability>(
                    mCoreOfflineMapCapabilities.getLayerCapabilities()));
        }
        return mLayerCapabilities;
    }

    /**
     * Gets a map of offline capabilities keyed by feature table. Only one capability will exist per FeatureTable.
     *
     * @return map of offline capabilities keyed by feature table.
     */
    public Map<FeatureTable, OfflineCapability> getTableCapabilities() {
        // Same single, read-only construction as the layer map, keyed by feature table instead of
        // layer.
        if (mTableCapabilities == null) {
            mTableCapabilities = Collections.unmodifiableMap(new MapWrapper<FeatureTable, OfflineCapability>(
                    mCoreOfflineMapCapabilities.getTableCapabilities()));
        }
        return mTableCapabilities;
    }

    /**
     * Retrieves internal representation of this OfflineMapCapabilities.
     * 
     * @return internal representation
     * @exclude
     */
    public CoreOfflineMapCapabilities getInternal() {
        return mCoreOfflineMapCapabilities;
    }

    /**
     * Creates an OfflineMapCapabilities from an internal representation.
     * 
     * @param coreOfflineMapCapabilities internal representation
     * @return OfflineMapCapabilities
     * @exclude
     */
    public static OfflineMapCapabilities createFromInternal(CoreOfflineMapCapabilities coreOfflineMapCapabilities) {
        // Null core input yields null rather than an empty capabilities object.
        if (coreOfflineMapCapabilities != null) {
            return new OfflineMapCapabilities(coreOfflineMapCapabilities);
        }
        return null;
    }
}
