// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.ogc.wms;

import com.esri.arcgisruntime.internal.jni.CoreWMSLayerInfo;

public final class WmsLayerInfo {
  private CoreWMSLayerInfo mInternal;

  public CoreWMSLayerInfo getInternal() {
    return mInternal;
  }

  private WmsLayerInfo(CoreWMSLayerInfo internal) {
    mInternal = internal;
  }

  public static WmsLayerInfo createFromInternal(CoreWMSLayerInfo internal) {
    return internal != null ? new WmsLayerInfo(internal) : null;
  }

  public String getName() {
    return mInternal.getName();
  }

  public String getTitle() {
    return mInternal.getTitle();
  }
}
