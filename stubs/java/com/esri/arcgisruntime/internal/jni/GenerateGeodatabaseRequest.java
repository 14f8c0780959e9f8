// Stand-in for the engine: declared only: a generate request of a geodatabase sync task (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class GenerateGeodatabaseRequest extends CoreRequest {
  public GenerateGeodatabaseRequest(String url) {
    super(url, CoreRequestType.JOBREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
