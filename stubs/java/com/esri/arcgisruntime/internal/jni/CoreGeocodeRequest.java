// Stand-in for the engine: a geocode request of the core (the stand-in never makes one).
package com.esri.arcgisruntime.internal.jni;

public class CoreGeocodeRequest extends CoreRequest {
  public CoreGeocodeRequest(String url, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, parameters, null, null);
  }
}
