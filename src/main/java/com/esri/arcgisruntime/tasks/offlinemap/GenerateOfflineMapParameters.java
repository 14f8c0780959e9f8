package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapParameters;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption;

/**
 * Contains parameters used to control what data is taken offline and how the offline data will be filtered and
 * stored.
 */
public final class GenerateOfflineMapParameters {

    /**
     * Every setting except the cached area of interest and item info lives in this core object, so
     * getters always read back from it rather than from Java fields.
     */
    private final CoreGenerateOfflineMapParameters mCoreGenerateOfflineMapParameters;

    /**
     * Cached wrapper for the area of interest; null until first read or set, and replaced on every
     * set so it stays in step with the core value.
     */
    private Geometry mAreaOfInterest;
    /**
     * Cached item info wrapper; holding the same instance means edits made through getItemInfo()
     * act on the core item info the parameters carry.
     */
    private OfflineMapItemInfo mOfflineMapItemInfo;

    /**
     * Creates an instance of GenerateOfflineMapParameters.
     */
    public GenerateOfflineMapParameters() {
        this(new CoreGenerateOfflineMapParameters());
    }

    /**
     * Creates an instance of GenerateOfflineMapParameters.
     * 
     * @param areaOfInterest the area of interest (extent)
     * @param minScale       the min level scale
     * @param maxScale       the max level scale
     */
    public GenerateOfflineMapParameters(Geometry areaOfInterest, double minScale, double maxScale) {
        // The core object is built first by a static helper, because the null check must run
        // before this() can delegate to the private constructor.
        this(createInternal(areaOfInterest, minScale, maxScale));
    }

    private static CoreGenerateOfflineMapParameters createInternal(Geometry areaOfInterest, double minScale,
            double maxScale) {
        // Checked here because getInternal() on the next line would otherwise throw a bare
        // NullPointerException with no argument name.
        Preconditions.checkNotNull((Object) areaOfInterest, "areaOfInterest");
        return new CoreGenerateOfflineMapParameters(areaOfInterest.getInternal(), minScale, maxScale);
    }

    /**
     * All public constructors and createFromInternal funnel through here, so the core object is
     * never null after construction.
     */
    private GenerateOfflineMapParameters(CoreGenerateOfflineMapParameters coreGenerateOfflineMapParameters) {
        mCoreGenerateOfflineMapParameters = coreGenerateOfflineMapParameters;
    }

    /**
     * Gets the area(s) of interest used to clip and/or filter data.
     *
     * @return the area(s) of interest used to clip and/or filter data
     */
    public Geometry getAreaOfInterest() {
        // Converted lazily once; later calls return the same Geometry instance until
        // setAreaOfInterest replaces it.
        if (mAreaOfInterest == null) {
            mAreaOfInterest = EnumConverter.toGeometry(mCoreGenerateOfflineMapParameters.getAreaOfInterest());
        }
        return mAreaOfInterest;
    }

    /**
     * Sets the area(s) of interest used to clip and/or filter data.
     *
     * @param areaOfInterest the area(s) of interest used to clip and/or filter data
     */
    public void setAreaOfInterest(Geometry areaOfInterest) {
        // Null is rejected, so once set the area of interest can't be cleared through this setter.
        Preconditions.checkNotNull((Object) areaOfInterest, "areaOfInterest");
        // The cache is updated before the core value so a following getAreaOfInterest returns this
        // exact instance without converting again.
        mAreaOfInterest = areaOfInterest;
        mCoreGenerateOfflineMapParameters.setAreaOfInterest(areaOfInterest.getInternal());
    }

    /**
     * Gets the attachment sync direction.
     *
     * @return the attachment sync direction
     */
    public GenerateGeodatabaseParameters.AttachmentSyncDirection getAttachmentSyncDirection() {
        // Enum getters and setters convert on every call and keep no Java-side cache, so the core
        // object is the only state for these options.
        return EnumConverter.toAttachmentSyncDirection(mCoreGenerateOfflineMapParameters.getAttachmentSyncDirection());
    }

    /**
     * Sets the attachment sync direction.
     *
     * @param attachmentSyncDirection the attachment sync direction
     */
    public void setAttachmentSyncDirection(GenerateGeodatabaseParameters.AttachmentSyncDirection attachmentSyncDirection) {
        // Checked before conversion so a null enum fails with the argument name instead of inside
        // the converter.
        Preconditions.checkNotNull(attachmentSyncDirection, "attachmentSyncDirection");
        mCoreGenerateOfflineMapParameters.setAttachmentSyncDirection(
                EnumConverter.toCoreAttachmentSyncDirection(attachmentSyncDirection));
    }

    /**
     * Gets a value indicating whether to continue on errors.
     *
     * @return <code>true</code> if continue on errors is enabled; <code>false</code> if not.
     */
    public boolean isContinueOnErrors() {
        return mCoreGenerateOfflineMapParameters.getContinueOnErrors();
    }

    /**
     * Sets a value indicating whether to continue on errors.
     *
     * @param continueOnErrors <code>true</code> to continue on errors; <code>false</code> if not.
     */
    public void setContinueOnErrors(boolean continueOnErrors) {
        mCoreGenerateOfflineMapParameters.setContinueOnErrors(continueOnErrors);
    }

    /**
     * Gets a value indicating whether the definition expressions specified on layers are used to filter the data
     * that is taken offline.
     *
     * @return <code>true</code> if expression filter is enabled; <code>false</code> if not.
     */
    public boolean isDefinitionExpressionFilterEnabled() {
        return mCoreGenerateOfflineMapParameters.getDefinitionExpressionFilterEnabled();
    }

    /**
     * Sets a value indicating whether the definition expressions specified on layers are used to filter the data
     * that is taken offline.
     *
     * @param definitionExpressionFilterEnabled <code>true</code> if expression filter is enabled; <code>false</code> if
     *                                             not.
     */
    public void setDefinitionExpressionFilterEnabled(boolean definitionExpressionFilterEnabled) {
        mCoreGenerateOfflineMapParameters.setDefinitionExpressionFilterEnabled(definitionExpressionFilterEnabled);
    }

    /**
     * Gets the destination table row filter.
     *
     * @return the destination table row filter
     */
    public DestinationTableRowFilter getDestinationTableRowFilter() {
        return EnumConverter.toDestinationTableRowFilter(mCoreGenerateOfflineMapParameters.getDestinationTableRowFilter());
    }

    /**
     * Sets the destination table row filter.
     *
     * @param destinationTableRowFilter the destination table row filter
     */
    public void setDestinationTableRowFilter(DestinationTableRowFilter destinationTableRowFilter) {
        Preconditions.checkNotNull(destinationTableRowFilter, "destinationTableRowFilter");
        mCoreGenerateOfflineMapParameters.setDestinationTableRowFilter(
                EnumConverter.toCoreDestinationTableRowFilter(destinationTableRowFilter));
    }

    /**
     * Gets a value indicating whether the esri VTPK file will be downloaded or not.
     *
     * @return a value indicating whether the esri VTPK file will be downloaded or not.
     */
    public EsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
        return EnumConverter.toEsriVectorTilesDownloadOption(
                mCoreGenerateOfflineMapParameters.getEsriVectorTilesDownloadOption());
    }

    /**
     * Sets a value indicating whether the esri VTPK file will be downloaded or not.
     *
     * @param esriVectorTilesDownloadOption a value indicating whether the esri VTPK file will be downloaded or not.
     */
    public void setEsriVectorTilesDownloadOption(EsriVectorTilesDownloadOption esriVectorTilesDownloadOption) {
        Preconditions.checkNotNull(esriVectorTilesDownloadOption, "esriVectorTilesDownloadOption");
        mCoreGenerateOfflineMapParameters.setEsriVectorTilesDownloadOption(
                EnumConverter.toCoreEsriVectorTilesDownloadOption(esriVectorTilesDownloadOption));
    }

    /**
     * Gets a value indicating whether to include the basemap layers in the mobile map package.
     *
     * @return a value indicating whether to include the basemap layers
     */
    public boolean isIncludeBasemap() {
        return mCoreGenerateOfflineMapParameters.getIncludeBasemap();
    }

    /**
     * Sets a value indicating whether to include the basemap layers in the mobile map package.
     *
     * @param includeBasemap a value indicating whether to include the basemap layers
     */
    public void setIncludeBasemap(boolean includeBasemap) {
        mCoreGenerateOfflineMapParameters.setIncludeBasemap(includeBasemap);
    }

    /**
     * Gets the parameters used when saving the offline map to a PortalItem.
     *
     * @return the parameters used when saving the offline map to a PortalItem
     */
    public OfflineMapItemInfo getItemInfo() {
        // Lazily wraps the core item info once; if the core returns null the cache stays null and
        // the lookup is retried on the next call.
        if (mOfflineMapItemInfo == null) {
            mOfflineMapItemInfo = OfflineMapItemInfo.createFromInternal(mCoreGenerateOfflineMapParameters.getItemInfo());
        }
        return mOfflineMapItemInfo;
    }

    /**
     * Sets the parameters used when saving the offline map to a PortalItem.
     *
     * @param itemInfo the parameters used when saving the offline map to a PortalItem
     */
    public void setItemInfo(OfflineMapItemInfo itemInfo) {
        Preconditions.checkNotNull(itemInfo, "itemInfo");
        // Keeps the caller's instance so later changes to it through its setters reach the same
        // core item info now held here.
        mOfflineMapItemInfo = itemInfo;
        mCoreGenerateOfflineMapParameters.setItemInfo(itemInfo.getInternal());
    }

    /**
     * Gets the max scale level at which to take the data.
     *
     * @return the max scale level at which to take the data
     */
    public double getMaxScale() {
        // Scale setters and getters pass values straight through; no range check or min/max
        // ordering is enforced here.
        return mCoreGenerateOfflineMapParameters.getMaxScale();
    }

    /**
     * Sets the max scale level at which to take the data.
     *
     * @param maxScale the max scale level at which to take the data
     */
    public void setMaxScale(double maxScale) {
        mCoreGenerateOfflineMapParameters.setMaxScale(maxScale);
    }

    /**
     * Gets the min scale level at which to take the data.
     *
     * @return the min scale level at which to take the data
     */
    public double getMinScale() {
        return mCoreGenerateOfflineMapParameters.getMinScale();
    }

    /**
     * Sets the min scale level at which to take the data.
     *
     * @param minScale the min scale level at which to take the data
     */
    public void setMinScale(double minScale) {
        mCoreGenerateOfflineMapParameters.setMinScale(minScale);
    }

    /**
     * Gets which layers attachments are returned and which are not.
     *
     * @return the layer attachment option
     */
    public ReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
        return EnumConverter.toReturnLayerAttachmentOption(
                mCoreGenerateOfflineMapParameters.getReturnLayerAttachmentOption());
    }

    /**
     * Sets which layers attachments should be returned and which should not.
     *
     * @param attachmentOption the attachment option
     */
    public void setReturnLayerAttachmentOption(ReturnLayerAttachmentOption attachmentOption) {
        Preconditions.checkNotNull(attachmentOption, "attachmentOption");
        mCoreGenerateOfflineMapParameters.setReturnLayerAttachmentOption(
                EnumConverter.toCoreReturnLayerAttachmentOption(attachmentOption));
    }

    /**
     * Gets a value indicating whether to return schema (no features) for layers that allows editing.
     *
     * @return <code>true</code> if only get schema; <code>false</code> if not
     */
    public boolean isReturnSchemaOnlyForEditableLayers() {
        return mCoreGenerateOfflineMapParameters.getReturnSchemaOnlyForEditableLayers();
    }

    /**
     * Sets a value indicating whether to return schema (no features) for layers that allows editing.
     *
     * @param returnSchemaOnlyForEditableLayers <code>true</code> if only get schema; <code>false</code> if not
     */
    public void setReturnSchemaOnlyForEditableLayers(boolean returnSchemaOnlyForEditableLayers) {
        mCoreGenerateOfflineMapParameters.setReturnSchemaOnlyForEditableLayers(returnSchemaOnlyForEditableLayers);
    }

    /**
     * Sets the full path to the directory containing basemap data to be used with the output offline map.
     *
     * @param referenceBasemapDirectory the directory containing basemap data to be used with the output offline map
     */
    public void setReferenceBasemapDirectory(String referenceBasemapDirectory) {
        // Both reference basemap setters reject null, so a value once set can't be cleared through
        // them.
        Preconditions.checkNotNull((Object) referenceBasemapDirectory, "referenceBasemapDirectory");
        mCoreGenerateOfflineMapParameters.setReferenceBasemapDirectory(referenceBasemapDirectory);
    }

    /**
     * Gets the full path to the directory containing basemap data to be used with the output offline map.
     * 
     * @return the full path to the directory containing basemap data to be used with the output offline map
     */
    public String getReferenceBasemapDirectory() {
        return mCoreGenerateOfflineMapParameters.getReferenceBasemapDirectory();
    }

    /**
     * Sets the name of the reference basemap filename for the output mobile map.
     *
     * @param referenceBasemapFilename the reference basemap filename for the output mobile map
     * @see #setReferenceBasemapDirectory
     */
    public void setReferenceBasemapFilename(String referenceBasemapFilename) {
        Preconditions.checkNotNull((Object) referenceBasemapFilename, "referenceBasemapFilename");
        mCoreGenerateOfflineMapParameters.setReferenceBasemapFilename(referenceBasemapFilename);
    }

    /**
     * Gets the name of the reference basemap filename for the output mobile map.
     * 
     * @return the reference basemap filename
     * @see #getReferenceBasemapDirectory
     */
    public String getReferenceBasemapFilename() {
        return mCoreGenerateOfflineMapParameters.getReferenceBasemapFilename();
    }

    /**
     * Gets the update mode.
     * 
     * @return the update mode
     */
    public GenerateOfflineMapUpdateMode getUpdateMode() {
        return EnumConverter.toGenerateOfflineMapUpdateMode(mCoreGenerateOfflineMapParameters.getUpdateMode());
    }

    /**
     * Sets the update mode.
     * 
     * @param updateMode the update mode
     */
    public void setUpdateMode(GenerateOfflineMapUpdateMode updateMode) {
        Preconditions.checkNotNull(updateMode, "updateMode");
        mCoreGenerateOfflineMapParameters.setUpdateMode(EnumConverter.toCoreGenerateOfflineMapUpdateMode(updateMode));
    }

    /**
     * Gets the option regarding the service(s) with online-only capability.
     *
     * @return the online only service(s) option
     */
    public OnlineOnlyServicesOption getOnlineOnlyServicesOption() {
        return EnumConverter.toOnlineOnlyServicesOption(mCoreGenerateOfflineMapParameters.getOnlineOnlyServicesOption());
    }

    /**
     * Sets the option regarding the service(s) with online-only capability.
     * 
     * @param onlineOnlyServicesOption the online only service(s) option
     */
    public void setOnlineOnlyServicesOption(OnlineOnlyServicesOption onlineOnlyServicesOption) {
        Preconditions.checkNotNull(onlineOnlyServicesOption, "onlineOnlyServicesOption");
        mCoreGenerateOfflineMapParameters.setOnlineOnlyServicesOption(
                EnumConverter.toCoreOnlineOnlyServicesOption(onlineOnlyServicesOption));
    }

    /**
     * Represents the option regarding online-only service.
     */
    public enum OnlineOnlyServicesOption {

        /**
         * Override the layer's authored offline capability to be online only. The service layer will not be available
         * offline.
         */
        EXCLUDE,

        /**
         * Override the online only service layer's authored offline capability. The service layer will be available in
         * the offline map.
         */
        INCLUDE,

        /**
         * Use the layer's corresponding service authored offline capability.
         */
        USE_AUTHORED_SETTINGS
    }

    /**
     * Contains values that describe the scope of data to use when constructing geodatabases.
     */
    public enum DestinationTableRowFilter {

        /**
         * Generate a geodatabase containing all data for all layers.
         */
        ALL,

        /**
         * Generate a geodatabase containing only related destination rows for layers with relationships.
         */
        RELATED_ONLY
    }

    /**
     * Contains values that describe the scope of attachments to include when constructing geodatabases.
     */
    public enum ReturnLayerAttachmentOption {

        /**
         * Generate a geodatabase containing attachments for all layers.
         */
        ALL_LAYERS,

        /**
         * Generate a geodatabase containing attachments for only read-only layers.
         */
        READ_ONLY_LAYERS,

        /**
         * Generate a geodatabase containing attachments for only editable layers.
         */
        EDITABLE_LAYERS,

        /**
         * Generate a geodatabase without attachments for any layers.
         */
        NONE
    }

    /**
     * Retrieves internal representation of this GenerateOfflineMapParameters.
     * 
     * @return internal representation
     * @exclude
     */
    public CoreGenerateOfflineMapParameters getInternal() {
        return mCoreGenerateOfflineMapParameters;
    }

    /**
     * Creates a GenerateOfflineMapParameters from an internal representation.
     * 
     * @param coreGenerateOfflineMapParameters internal representation
     * @return GenerateOfflineMapParameters
     * @exclude
     */
    public static GenerateOfflineMapParameters createFromInternal(
            CoreGenerateOfflineMapParameters coreGenerateOfflineMapParameters) {
        // Null core input maps to a null wrapper rather than an exception, a pattern every
        // createFromInternal here follows.
        if (coreGenerateOfflineMapParameters != null) {
            return new GenerateOfflineMapParameters(coreGenerateOfflineMapParameters);
        }
        return null;
    }
}
