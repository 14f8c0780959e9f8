// Stand-in for the engine: declared only: a network request of an OGC feature table (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class NetworkRequest extends CoreRequest {
  public NetworkRequest(String url) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
