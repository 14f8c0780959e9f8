// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISMapServiceSublayerInfo;

public final class ArcGISMapServiceSublayerInfo {
  private CoreArcGISMapServiceSublayerInfo mInternal;

  public CoreArcGISMapServiceSublayerInfo getInternal() {
    return mInternal;
  }

  private ArcGISMapServiceSublayerInfo(CoreArcGISMapServiceSublayerInfo internal) {
    mInternal = internal;
  }

  public static ArcGISMapServiceSublayerInfo createFromInternal(CoreArcGISMapServiceSublayerInfo internal) {
    return internal != null ? new ArcGISMapServiceSublayerInfo(internal) : null;
  }

  public String getUrl() {
    return mInternal.getUrl();
  }
}
