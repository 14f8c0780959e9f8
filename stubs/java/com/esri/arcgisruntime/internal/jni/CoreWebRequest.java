// Stand-in for the engine: declared only: a web request of a symbol style (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class CoreWebRequest extends CoreRequest {
  public CoreWebRequest(String url) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
