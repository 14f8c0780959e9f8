// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesResult extends CoreNativeObject {
  private CoreVectorTileCache mVectorTileCache;

  public CoreVectorTileCache getVectorTileCache() {
    return mVectorTileCache;
  }
}
