// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesParameters extends CoreNativeObject {
  private CoreGeometry mAreaOfInterest;
  private CoreEsriVectorTilesDownloadOption mEsriVectorTilesDownloadOption;
  private int mMaxLevel;

  public CoreExportVectorTilesParameters() {
  }

  public CoreGeometry getAreaOfInterest() {
    return mAreaOfInterest;
  }

  public void setAreaOfInterest(CoreGeometry areaOfInterest) {
    mAreaOfInterest = areaOfInterest;
  }

  public CoreEsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
    return mEsriVectorTilesDownloadOption;
  }

  public void setEsriVectorTilesDownloadOption(CoreEsriVectorTilesDownloadOption esriVectorTilesDownloadOption) {
    mEsriVectorTilesDownloadOption = esriVectorTilesDownloadOption;
  }

  public int getMaxLevel() {
    return mMaxLevel;
  }

  public void setMaxLevel(int maxLevel) {
    mMaxLevel = maxLevel;
  }
}
