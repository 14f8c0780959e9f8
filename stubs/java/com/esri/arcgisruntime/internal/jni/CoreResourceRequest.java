// Stand-in for the engine: a request a core layer makes for a resource (an image, a style).
package com.esri.arcgisruntime.internal.jni;

public class CoreResourceRequest extends CoreRequest {

  public CoreResourceRequest(String url) {
    super(url, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, new CoreDictionary(), null, null);
  }
}
