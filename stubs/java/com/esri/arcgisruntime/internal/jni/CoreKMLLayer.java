// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLLayer extends CoreLayer {
  private CoreKMLDataset mDataset;

  public CoreKMLLayer(CorePortalItem portalItem) {
    setItem(portalItem);
  }

  public CoreKMLLayer(CoreKMLDataset dataset) {
    mDataset = dataset;
  }

  public CoreKMLDataset getDataset() {
    return mDataset;
  }
}
