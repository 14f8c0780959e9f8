// Stand-in for the engine: declared only: an image request of a layer (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class CoreImageRequest extends CoreRequest {
  public CoreImageRequest(String url) {
    super(url, CoreRequestType.IMAGEREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
