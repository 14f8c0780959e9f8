// Stand-in for the engine: a request a core portal object (item, ...) hands to the Java side, which sends it to the
// portal with the portal's credential.
package com.esri.arcgisruntime.internal.jni;

public class CorePortalRequest extends CoreRequest {

  public CorePortalRequest(String url, CoreHttpMethod method, CoreDictionary parameters, String body) {
    super(url, CoreRequestType.HTTPREQUEST, method, parameters, null, body);
  }
}
