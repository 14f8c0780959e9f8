// Stand-in for the engine: a request a core layer or task makes of its service.
package com.esri.arcgisruntime.internal.jni;

public class CoreServiceRequest extends CoreRequest {

  public CoreServiceRequest(String url, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, parameters, null, null);
  }
}
