// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISMapServiceInfo;

public final class ArcGISMapServiceInfo {
  private CoreArcGISMapServiceInfo mInternal;

  public CoreArcGISMapServiceInfo getInternal() {
    return mInternal;
  }

  private ArcGISMapServiceInfo(CoreArcGISMapServiceInfo internal) {
    mInternal = internal;
  }

  public static ArcGISMapServiceInfo createFromInternal(CoreArcGISMapServiceInfo internal) {
    return internal != null ? new ArcGISMapServiceInfo(internal) : null;
  }

  public String getUrl() {
    return mInternal.getUrl();
  }
}
