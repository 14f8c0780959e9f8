// Stand-in for the engine: a request to a portal or service REST endpoint that a core job hands to the Java side.
package com.esri.arcgisruntime.internal.jni;

public class CoreServiceRequest extends CoreRequest {

  public CoreServiceRequest(String url, CoreHttpMethod method, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, method, parameters, null, null);
  }
}
