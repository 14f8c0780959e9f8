// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreImageTiledLayer extends CoreLayer {
  private CoreTileInfo mTileInfo;
  private CoreNoDataTileBehavior mNoDataTileBehavior;

  protected CoreImageTiledLayer() {
  }

  /**
   * Ignores fullExtent; ArcGIS Runtime makes it the layer's full extent.
   */
  public CoreImageTiledLayer(CoreTileInfo tileInfo, CoreEnvelope fullExtent) {
    mTileInfo = tileInfo;
  }

  public CoreTileInfo getTileInfo() {
    return mTileInfo;
  }

  public CoreNoDataTileBehavior getNoDataTileBehavior() {
    return mNoDataTileBehavior;
  }

  public void setNoDataTileBehavior(CoreNoDataTileBehavior noDataTileBehavior) {
    mNoDataTileBehavior = noDataTileBehavior;
  }
}
