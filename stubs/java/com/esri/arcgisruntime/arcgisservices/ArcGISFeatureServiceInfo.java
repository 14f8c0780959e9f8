// Stand-in for the engine: the service info of a feature service, as its service geodatabase loaded it.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureServiceInfo;

public final class ArcGISFeatureServiceInfo {

  private final CoreArcGISFeatureServiceInfo mCoreInfo;

  private ArcGISFeatureServiceInfo(CoreArcGISFeatureServiceInfo coreInfo) {
    mCoreInfo = coreInfo;
  }

  public static ArcGISFeatureServiceInfo createFromInternal(CoreArcGISFeatureServiceInfo coreInfo) {
    return coreInfo != null ? new ArcGISFeatureServiceInfo(coreInfo) : null;
  }

  public CoreArcGISFeatureServiceInfo getInternal() {
    return mCoreInfo;
  }
}
