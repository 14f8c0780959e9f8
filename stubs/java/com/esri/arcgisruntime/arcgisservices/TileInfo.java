// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreTileInfo;

public class TileInfo {

  public enum ImageFormat {
    PNG, PNG8, PNG24, PNG32, JPG, MIXED, LERC, UNKNOWN
  }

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
