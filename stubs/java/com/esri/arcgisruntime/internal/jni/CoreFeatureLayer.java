// Stand-in for the engine: the core side of a feature layer: a layer over the features of one feature service layer
// (its URL), which the map view queries around a screen point to identify them.
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureLayer extends CoreLayer {

  private final String mServiceUrl;

  public CoreFeatureLayer(String serviceUrl) {
    mServiceUrl = serviceUrl;
  }

  public static CoreFeatureLayer fromHandle(long handle) {
    return fromHandle(handle, CoreFeatureLayer.class);
  }

  public String getServiceUrl() {
    return mServiceUrl;
  }
}
