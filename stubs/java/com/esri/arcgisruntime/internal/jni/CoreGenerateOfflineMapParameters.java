// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGenerateOfflineMapParameters extends CoreNativeObject {
  private CoreGeometry mAreaOfInterest;
  private AttachmentSyncDirection mAttachmentSyncDirection;
  private boolean mContinueOnErrors;
  private boolean mDefinitionExpressionFilterEnabled;
  private DestinationTableRowFilter mDestinationTableRowFilter;
  private CoreEsriVectorTilesDownloadOption mEsriVectorTilesDownloadOption;
  private boolean mIncludeBasemap;
  private CoreOfflineMapItemInfo mItemInfo;
  private double mMaxScale;
  private double mMinScale;
  private OnlineOnlyServicesOption mOnlineOnlyServicesOption;
  private String mReferenceBasemapDirectory;
  private String mReferenceBasemapFilename;
  private CoreReturnLayerAttachmentOption mReturnLayerAttachmentOption;
  private boolean mReturnSchemaOnlyForEditableLayers;
  private CoreGenerateOfflineMapUpdateMode mUpdateMode;

  /**
   * Leaves every flag false and every option null in this stub; in ArcGIS Runtime new parameters
   * start with the basemap included and with continuing on errors turned on.
   */
  public CoreGenerateOfflineMapParameters() {

  }

  public CoreGenerateOfflineMapParameters(CoreGeometry areaOfInterest, double minScale, double maxScale) {
    mAreaOfInterest = areaOfInterest;
    mMinScale = minScale;
    mMaxScale = maxScale;
  }

  public CoreGeometry getAreaOfInterest() {
    return mAreaOfInterest;
  }

  public void setAreaOfInterest(CoreGeometry areaOfInterest) {
    mAreaOfInterest = areaOfInterest;
  }

  public AttachmentSyncDirection getAttachmentSyncDirection() {
    return mAttachmentSyncDirection;
  }

  public void setAttachmentSyncDirection(AttachmentSyncDirection attachmentSyncDirection) {
    mAttachmentSyncDirection = attachmentSyncDirection;
  }

  public boolean getContinueOnErrors() {
    return mContinueOnErrors;
  }

  public void setContinueOnErrors(boolean continueOnErrors) {
    mContinueOnErrors = continueOnErrors;
  }

  public boolean getDefinitionExpressionFilterEnabled() {
    return mDefinitionExpressionFilterEnabled;
  }

  public void setDefinitionExpressionFilterEnabled(boolean definitionExpressionFilterEnabled) {
    mDefinitionExpressionFilterEnabled = definitionExpressionFilterEnabled;
  }

  public DestinationTableRowFilter getDestinationTableRowFilter() {
    return mDestinationTableRowFilter;
  }

  public void setDestinationTableRowFilter(DestinationTableRowFilter destinationTableRowFilter) {
    mDestinationTableRowFilter = destinationTableRowFilter;
  }

  public CoreEsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
    return mEsriVectorTilesDownloadOption;
  }

  public void setEsriVectorTilesDownloadOption(CoreEsriVectorTilesDownloadOption esriVectorTilesDownloadOption) {
    mEsriVectorTilesDownloadOption = esriVectorTilesDownloadOption;
  }

  public boolean getIncludeBasemap() {
    return mIncludeBasemap;
  }

  public void setIncludeBasemap(boolean includeBasemap) {
    mIncludeBasemap = includeBasemap;
  }

  public CoreOfflineMapItemInfo getItemInfo() {
    return mItemInfo;
  }

  public void setItemInfo(CoreOfflineMapItemInfo itemInfo) {
    mItemInfo = itemInfo;
  }

  public double getMaxScale() {
    return mMaxScale;
  }

  public void setMaxScale(double maxScale) {
    mMaxScale = maxScale;
  }

  public double getMinScale() {
    return mMinScale;
  }

  public void setMinScale(double minScale) {
    mMinScale = minScale;
  }

  public OnlineOnlyServicesOption getOnlineOnlyServicesOption() {
    return mOnlineOnlyServicesOption;
  }

  public void setOnlineOnlyServicesOption(OnlineOnlyServicesOption onlineOnlyServicesOption) {
    mOnlineOnlyServicesOption = onlineOnlyServicesOption;
  }

  public String getReferenceBasemapDirectory() {
    return mReferenceBasemapDirectory;
  }

  public void setReferenceBasemapDirectory(String referenceBasemapDirectory) {
    mReferenceBasemapDirectory = referenceBasemapDirectory;
  }

  public String getReferenceBasemapFilename() {
    return mReferenceBasemapFilename;
  }

  public void setReferenceBasemapFilename(String referenceBasemapFilename) {
    mReferenceBasemapFilename = referenceBasemapFilename;
  }

  public CoreReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
    return mReturnLayerAttachmentOption;
  }

  public void setReturnLayerAttachmentOption(CoreReturnLayerAttachmentOption returnLayerAttachmentOption) {
    mReturnLayerAttachmentOption = returnLayerAttachmentOption;
  }

  public boolean getReturnSchemaOnlyForEditableLayers() {
    return mReturnSchemaOnlyForEditableLayers;
  }

  public void setReturnSchemaOnlyForEditableLayers(boolean returnSchemaOnlyForEditableLayers) {
    mReturnSchemaOnlyForEditableLayers = returnSchemaOnlyForEditableLayers;
  }

  public CoreGenerateOfflineMapUpdateMode getUpdateMode() {
    return mUpdateMode;
  }

  public void setUpdateMode(CoreGenerateOfflineMapUpdateMode updateMode) {
    mUpdateMode = updateMode;
  }
}
