// Stand-in for the engine: a reverse geocode request of the core (the stand-in never makes one).
package com.esri.arcgisruntime.internal.jni;

public class CoreReverseGeocodeRequest extends CoreRequest {
  public CoreReverseGeocodeRequest(String url, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, parameters, null, null);
  }
}
