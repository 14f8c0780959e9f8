package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncLayerResult;
import com.esri.arcgisruntime.internal.q.ExtensionListConverter;

import java.util.List;

/**
 * Contains details from an offline map sync job regarding a particular layer's sync results.
 */
public final class OfflineMapSyncLayerResult {

    /**
     * The edit errors and error below are each converted once from this core result and then
     * reused.
     */
    private final CoreOfflineMapSyncLayerResult mCoreOfflineMapSyncLayerResult;
    private List<FeatureEditResult> mEditErrors;
    private ArcGISRuntimeException mError;

    private OfflineMapSyncLayerResult(CoreOfflineMapSyncLayerResult coreOfflineMapSyncLayerResult) {
        mCoreOfflineMapSyncLayerResult = coreOfflineMapSyncLayerResult;
    }

    /**
     * Creates an OfflineMapSyncLayerResult from an internal representation.
     *
     * @param coreOfflineMapSyncLayerResult internal representation
     * @return OfflineMapSyncLayerResult
     * @exclude
     */
    public static OfflineMapSyncLayerResult createFromInternal(
            CoreOfflineMapSyncLayerResult coreOfflineMapSyncLayerResult) {
        // Null core input yields null rather than an empty layer result.
        if (coreOfflineMapSyncLayerResult != null) {
            return new OfflineMapSyncLayerResult(coreOfflineMapSyncLayerResult);
        }
        return null;
    }

    /**
     * Retrieves internal representation of this OfflineMapSyncLayerResult.
     *
     * @return internal representation
     * @exclude
     */
    public CoreOfflineMapSyncLayerResult getInternal() {
        return mCoreOfflineMapSyncLayerResult;
    }

    /**
     * Returns whether there are errors related to this OfflineMapSyncLayerResult.
     *
     * @return whether there are errors related to this OfflineMapSyncLayerResult
     */
    public boolean hasErrors() {
        return mCoreOfflineMapSyncLayerResult.hasErrors();
    }

    /**
     * A list of FeatureEditResults indicating edits that failed to post to the service.
     *
     * @return a list of FeatureEditResults indicating edits that failed to post to the service
     */
    public List<FeatureEditResult> getEditErrors() {
        // Converted once; later calls return the same list object.
        if (mEditErrors == null) {
            mEditErrors = ExtensionListConverter.toList(mCoreOfflineMapSyncLayerResult.getEditErrors());
        }
        return mEditErrors;
    }

    /**
     * An error for this OfflineMapSyncLayerResult.
     *
     * @return an error for this OfflineMapSyncLayerResult
     */
    public ArcGISRuntimeException getError() {
        // A null core error leaves the cache null, so the core is asked again on each call.
        if (mError == null) {
            mError = ArcGISRuntimeException.createFromInternal(mCoreOfflineMapSyncLayerResult.getError());
        }
        return mError;
    }
}
