// Stand-in for the engine: a plain network request a core object (a utility network) hands to the Java side.
package com.esri.arcgisruntime.internal.jni;

public class CoreNetworkRequest extends CoreRequest {
  public CoreNetworkRequest(String url, CoreHttpMethod method, CoreDictionary parameters) {
    super(url, CoreRequestType.HTTPREQUEST, method, parameters, null, null);
  }
}
