// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreTileInfo;

public class TileInfo {
  private final CoreTileInfo mCoreTileInfo;

  private TileInfo(CoreTileInfo coreTileInfo) {
    mCoreTileInfo = coreTileInfo;
  }

  public static TileInfo createFromInternal(CoreTileInfo coreTileInfo) {
    return coreTileInfo != null ? new TileInfo(coreTileInfo) : null;
  }

  public CoreTileInfo getInternal() {
    return mCoreTileInfo;
  }
}
