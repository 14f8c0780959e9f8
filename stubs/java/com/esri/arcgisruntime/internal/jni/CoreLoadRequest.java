// Stand-in for the engine: declared only: a load request of a layer (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class CoreLoadRequest extends CoreRequest {
  public CoreLoadRequest(String url) {
    super(url, CoreRequestType.LOADREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
