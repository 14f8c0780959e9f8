package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGenerateGeodatabaseParameters;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.List;

/**
 * The GenerateGeodatabaseParameters object specifies the data to be extracted to an offline mobile geodatabase,
 * including the layers and the extent. GenerateGeodatabaseParameters is passed to
 * {@link GeodatabaseSyncTask#generateGeodatabase(GenerateGeodatabaseParameters, String)}. Use {@link
 * GeodatabaseSyncTask#createDefaultGenerateGeodatabaseParametersAsync(Geometry)} to get an instance of this class with
 * default settings, and then modify the default settings.
 */
public final class GenerateGeodatabaseParameters {

    /**
     * The single backing object for every property; the cached wrappers below are built from it or
     * replaced in step with it.
     */
    private final CoreGenerateGeodatabaseParameters mCoreGenerateGeodatabaseParameters;

    /**
     * Built on the first call to getLayerOptions and then reused, so options added to the returned
     * list reach the core parameters.
     */
    private ListWrapper<GenerateLayerOption> mLayerOptions;

    private Geometry mExtent;

    private SpatialReference mOutSpatialReference;

    public GenerateGeodatabaseParameters() {
        mCoreGenerateGeodatabaseParameters = new CoreGenerateGeodatabaseParameters();
    }

    private GenerateGeodatabaseParameters(CoreGenerateGeodatabaseParameters internal) {
        mCoreGenerateGeodatabaseParameters = internal;
    }

    /**
     * Gets the layers included and additional layer options, such as query options and where clauses.
     *
     * @return list of layers included and additional options for each layer
     */
    public List<GenerateLayerOption> getLayerOptions() {
        // The list returned here writes through to the core layer options, so its contents go into
        // the generate request.
        if (mLayerOptions == null) {
            mLayerOptions = new ListWrapper<>(mCoreGenerateGeodatabaseParameters.getLayerOptions());
        }

        return mLayerOptions;
    }

    /**
     * Gets the attachment sync direction of the task.
     *
     * @return the attachment sync direction of the task
     */
    public AttachmentSyncDirection getAttachmentSyncDirection() {
        return EnumConverter.convert(mCoreGenerateGeodatabaseParameters.getAttachmentSyncDirection());
    }

    /**
     * Sets the attachment sync direction of the task.
     *
     * @param direction sync direction of attachment, must not be <code>null</code>
     */
    public void setAttachmentSyncDirection(AttachmentSyncDirection direction) {
        // Rejected before conversion, because the core setter needs one of the enum values and has
        // no null case.
        Preconditions.checkNotNull(direction, "attachmentSyncDirection");
        mCoreGenerateGeodatabaseParameters.setAttachmentSyncDirection(EnumConverter.convert(direction));
    }

    /**
     * Gets the geometry which defines the area of the feature service that will be returned in the resulting geodatabase.
     *
     * @return frame geometry
     */
    public Geometry getExtent() {
        // Cached after the first read; setExtent replaces the cache so the getter returns the
        // geometry that was set.
        if (mExtent == null) {
            mExtent = EnumConverter.convert(mCoreGenerateGeodatabaseParameters.getExtent());
        }

        return mExtent;
    }

    /**
     * Sets the geometry which defines the filter area of the feature service for the data in the geodatabase.
     *
     * @param geometry frame geometry, a non-<code>null</code> object
     */
    public void setExtent(Geometry geometry) {
        // Unlike the search area in the suggest parameters, the extent cannot be cleared with
        // null.
        Preconditions.checkNotNull(geometry, "extent");

        // The cache is set before the core call; if getInternal throws, the cache and the core
        // object disagree.
        mExtent = geometry;
        mCoreGenerateGeodatabaseParameters.setExtent(mExtent.getInternal());
    }

    /**
     * Gets the desired spatial reference of the generated geodatabase.
     *
     * @return desired spatial reference of the generated geodatabase
     */
    public SpatialReference getOutSpatialReference() {
        // A null core spatial reference is converted again on each call, because the cache stays
        // null.
        if (mOutSpatialReference == null) {
            mOutSpatialReference =
                    SpatialReference.createFromInternal(mCoreGenerateGeodatabaseParameters.getOutSpatialReference());
        }

        return mOutSpatialReference;
    }

    /**
     * Sets the desired spatial reference of the geodatabase that will be returned.
     *
     * @param spatialReference spatial reference of the geodatabase that will be returned, may be <code>null</code>
     */
    public void setOutSpatialReference(SpatialReference spatialReference) {
        // The cache and the core value are both set, and both are null when null is passed, so
        // they stay in step.
        mOutSpatialReference = spatialReference;
        CoreSpatialReference coreSpatialReference =
                mOutSpatialReference == null ? null : mOutSpatialReference.getInternal();
        mCoreGenerateGeodatabaseParameters.setOutSpatialReference(coreSpatialReference);
    }

    /**
     * Returns whether the generated geodatabase should include attachments.
     *
     * @return whether the generated geodatabase should include attachments
     */
    public boolean isReturnAttachments() {
        return mCoreGenerateGeodatabaseParameters.isReturnAttachments();
    }

    /**
     * Sets whether the generated geodatabase should contain attachments.
     *
     * @param isReturnAttachments if set to <code>true</code> the geodatabase returned will include attachments
     */
    public void setReturnAttachments(boolean isReturnAttachments) {
        mCoreGenerateGeodatabaseParameters.setReturnAttachments(isReturnAttachments);
    }

    /**
     * Gets the sync model for collecting changes to disconnected data.
     *
     * @return sync model
     */
    public SyncModel getSyncModel() {
        return EnumConverter.convert(mCoreGenerateGeodatabaseParameters.getSyncModel());
    }

    /**
     * Sets the sync model for collecting changes to disconnected data.
     *
     * @param syncModel sync model, must not be <code>null</code>
     */
    public void setSyncModel(SyncModel syncModel) {
        // Null is rejected for the same reason as the attachment sync direction.
        Preconditions.checkNotNull(syncModel, "syncModel");
        mCoreGenerateGeodatabaseParameters.setSyncModel(EnumConverter.convert(syncModel));
    }

    /**
     * Returns the internal implementation.
     *
     * @return internal implementation
     */
    public CoreGenerateGeodatabaseParameters getInternal() {
        return mCoreGenerateGeodatabaseParameters;
    }

    /**
     * Creates a new instance of this class from an internal implementation.
     *
     * @param internal internal implementation
     * @return created instance
     */
    public static GenerateGeodatabaseParameters createFromInternal(CoreGenerateGeodatabaseParameters internal) {
        // A null core object gives a null wrapper, matching the other createFromInternal methods.
        return internal != null ? new GenerateGeodatabaseParameters(internal) : null;
    }

    /**
     * The attachment sync direction of the task.
     */
    public enum AttachmentSyncDirection {
        /**
         * Changes are collected in both directions.
         */
        BIDIRECTIONAL,
        /**
         * Only uploads of data are collected.
         */
        UPLOAD,
        /**
         * No changes are collected.
         */
        NONE
    }

}
