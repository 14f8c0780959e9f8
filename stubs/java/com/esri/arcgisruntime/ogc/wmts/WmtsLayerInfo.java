// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.internal.jni.CoreWMTSLayerInfo;

public final class WmtsLayerInfo {
  private CoreWMTSLayerInfo mInternal;

  public CoreWMTSLayerInfo getInternal() {
    return mInternal;
  }

  private WmtsLayerInfo(CoreWMTSLayerInfo internal) {
    mInternal = internal;
  }

  public static WmtsLayerInfo createFromInternal(CoreWMTSLayerInfo internal) {
    return internal != null ? new WmtsLayerInfo(internal) : null;
  }

  public String getId() {
    return mInternal.getId();
  }
}
