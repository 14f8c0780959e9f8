// Stand-in for the engine: the source information of vector tiles.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileSourceInfo;

public final class VectorTileSourceInfo {

  private final CoreVectorTileSourceInfo mCoreVectorTileSourceInfo;

  private VectorTileSourceInfo(CoreVectorTileSourceInfo coreVectorTileSourceInfo) {
    mCoreVectorTileSourceInfo = coreVectorTileSourceInfo;
  }

  public static VectorTileSourceInfo createFromInternal(CoreVectorTileSourceInfo coreVectorTileSourceInfo) {
    return coreVectorTileSourceInfo != null ? new VectorTileSourceInfo(coreVectorTileSourceInfo) : null;
  }

  public CoreVectorTileSourceInfo getInternal() {
    return mCoreVectorTileSourceInfo;
  }
}
