// Stand-in for the engine: a portal request about one item (its info or data).
package com.esri.arcgisruntime.internal.jni;

public class CorePortalItemRequest extends CorePortalRequest {

  public CorePortalItemRequest(String url, CoreHttpMethod method, CoreDictionary parameters, String body) {
    super(url, method, parameters, body);
  }
}
