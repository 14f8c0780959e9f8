// Stand-in for the engine: declared only: a remote resource request of a layer (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class CoreRemoteRequest extends CoreRequest {
  public CoreRemoteRequest(String url) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
