// Stand-in for the engine: declared only: a sync request of a geodatabase sync task (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class SyncGeodatabaseRequest extends CoreRequest {
  public SyncGeodatabaseRequest(String url) {
    super(url, CoreRequestType.JOBREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
