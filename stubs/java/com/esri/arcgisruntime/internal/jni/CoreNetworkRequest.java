// Stand-in for the engine: declared only: a network request of a layer (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class CoreNetworkRequest extends CoreRequest {
  public CoreNetworkRequest(String url) {

    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);

  }
}
