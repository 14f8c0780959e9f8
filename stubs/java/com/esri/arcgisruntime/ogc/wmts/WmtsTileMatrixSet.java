// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.internal.jni.CoreWMTSTileMatrixSet;

public final class WmtsTileMatrixSet {
  private CoreWMTSTileMatrixSet mInternal;

  public CoreWMTSTileMatrixSet getInternal() {
    return mInternal;
  }

  private WmtsTileMatrixSet(CoreWMTSTileMatrixSet internal) {
    mInternal = internal;
  }

  public static WmtsTileMatrixSet createFromInternal(CoreWMTSTileMatrixSet internal) {
    return internal != null ? new WmtsTileMatrixSet(internal) : null;
  }
}
