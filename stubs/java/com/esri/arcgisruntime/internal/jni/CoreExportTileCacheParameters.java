// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheParameters extends CoreNativeObject {
  private CoreGeometry mAreaOfInterest;
  private float mCompressionQuality;
  private CoreVector mLevelIDs = new CoreVector();

  public CoreExportTileCacheParameters() {
  }

  public CoreGeometry getAreaOfInterest() {
    return mAreaOfInterest;
  }

  public void setAreaOfInterest(CoreGeometry areaOfInterest) {
    mAreaOfInterest = areaOfInterest;
  }

  public float getCompressionQuality() {
    return mCompressionQuality;
  }

  public void setCompressionQuality(float compressionQuality) {
    mCompressionQuality = compressionQuality;
  }

  public CoreVector getLevelIDs() {
    return mLevelIDs;
  }
}
