package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapResult;
import com.esri.arcgisruntime.internal.q.MapWrapper;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import java.util.Collections;
import java.util.Map;

/**
 * Provides the results of generating an offline map.
 */
public final class GenerateOfflineMapResult {

    /**
     * Each lazily filled field below is computed once from this core result and then reused.
     */
    private final CoreGenerateOfflineMapResult mCoreGenerateOfflineMapResult;

    private Map<Layer, ArcGISRuntimeException> mLayerErrors;
    private MobileMapPackage mMobileMapPackage;
    private ArcGISMap mOfflineMap;
    private Map<FeatureTable, ArcGISRuntimeException> mTableErrors;

    private GenerateOfflineMapResult(CoreGenerateOfflineMapResult coreGenerateOfflineMapResult) {
        mCoreGenerateOfflineMapResult = coreGenerateOfflineMapResult;
    }

    /**
     * Returns whether or not the result has any errors. When true, {@link #getLayerErrors()} and/or
     * {@link #getTableErrors()} may not be empty.
     * 
     * @return return <code>true</code> if the result has errors; <code>false</code> otherwise
     */
    public boolean hasErrors() {
        return mCoreGenerateOfflineMapResult.hasErrors();
    }

    /**
     * Gets an unmodifiable map of ArcGISRuntimeExceptions encountered during generation keyed per layer.
     * 
     * @return a map of ArcGISRuntimeExceptions encountered during generation keyed per layer.
     */
    public Map<Layer, ArcGISRuntimeException> getLayerErrors() {
        // Wrapped once and made read-only; callers can't add or remove entries, and each call
        // returns the same view.
        if (mLayerErrors == null) {
            mLayerErrors = Collections.unmodifiableMap(new MapWrapper<Layer, ArcGISRuntimeException>(
                    mCoreGenerateOfflineMapResult.getLayerErrors()));
        }
        return mLayerErrors;
    }

    /**
     * Gets an unmodifiable map of ArcGISRuntimeExceptions encountered during generation keyed per table.
     * 
     * @return a map of ArcGISRuntimeExceptions encountered during generation keyed per table.
     */
    public Map<FeatureTable, ArcGISRuntimeException> getTableErrors() {
        if (mTableErrors == null) {
            mTableErrors = Collections.unmodifiableMap(new MapWrapper<FeatureTable, ArcGISRuntimeException>(
                    mCoreGenerateOfflineMapResult.getTableErrors()));
        }
        return mTableErrors;
    }

    /**
     * Gets a mobile map package resulting from this generate offline map call, or null if no mobile map package was
     * generated.
     * 
     * @return mobile map package or null
     */
    public MobileMapPackage getMobileMapPackage() {
        // Null from the core gives a null package, which isn't cached, so the lookup repeats on
        // each call until a value exists.
        if (mMobileMapPackage == null) {
            mMobileMapPackage = MobileMapPackage.createFromInternal(mCoreGenerateOfflineMapResult.getMobileMapPackage());
        }
        return mMobileMapPackage;
    }

    /**
     * Gets an ArcGISMap that can be considered the result of this generate offline map call, or null if no offline map
     * was produced.
     * 
     * @return ArcGISMap that can be considered the result of this generate offline map call, or null if no offline map
     *         was produced
     */
    public ArcGISMap getOfflineMap() {
        // Same lazy pattern as the package: a null offline map stays uncached and is fetched again
        // next time.
        if (mOfflineMap == null) {
            mOfflineMap = ArcGISMap.createFromInternal(mCoreGenerateOfflineMapResult.getOfflineMap());
        }
        return mOfflineMap;
    }

    /**
     * Retrieves internal representation of this GenerateOfflineMapResult.
     * 
     * @return internal representation
     * @exclude
     */
    public CoreGenerateOfflineMapResult getInternal() {
        return mCoreGenerateOfflineMapResult;
    }

    /**
     * Creates a GenerateOfflineMapResult from an internal representation.
     * 
     * @param coreGenerateOfflineMapResult internal representation
     * @return GenerateOfflineMapResult
     * @exclude
     */
    public static GenerateOfflineMapResult createFromInternal(
            CoreGenerateOfflineMapResult coreGenerateOfflineMapResult) {
        // Null core result maps to a null wrapper instead of an exception.
        if (coreGenerateOfflineMapResult != null) {
            return new GenerateOfflineMapResult(coreGenerateOfflineMapResult);
        }
        return null;
    }
}
