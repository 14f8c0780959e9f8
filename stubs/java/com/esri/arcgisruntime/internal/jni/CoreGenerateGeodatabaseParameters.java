// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGenerateGeodatabaseParameters extends CoreNativeObject {
  private AttachmentSyncDirection mAttachmentSyncDirection;
  private CoreGeometry mExtent;
  private CoreVector mLayerOptions = new CoreVector();
  private CoreSpatialReference mOutSpatialReference;
  private boolean mReturnAttachments;
  private jd mSyncModel;

  public CoreGenerateGeodatabaseParameters() {
  }

  public AttachmentSyncDirection getAttachmentSyncDirection() {
    return mAttachmentSyncDirection;
  }

  public void setAttachmentSyncDirection(AttachmentSyncDirection attachmentSyncDirection) {
    mAttachmentSyncDirection = attachmentSyncDirection;
  }

  public CoreGeometry getExtent() {
    return mExtent;
  }

  public void setExtent(CoreGeometry extent) {
    mExtent = extent;
  }

  public CoreVector getLayerOptions() {
    return mLayerOptions;
  }

  public CoreSpatialReference getOutSpatialReference() {
    return mOutSpatialReference;
  }

  public void setOutSpatialReference(CoreSpatialReference outSpatialReference) {
    mOutSpatialReference = outSpatialReference;
  }

  public jd getSyncModel() {
    return mSyncModel;
  }

  public void setSyncModel(jd syncModel) {
    mSyncModel = syncModel;
  }

  public boolean isReturnAttachments() {
    return mReturnAttachments;
  }

  public void setReturnAttachments(boolean returnAttachments) {
    mReturnAttachments = returnAttachments;
  }
}
