// Stand-in for the engine: declared only: an export request of a tile cache task (a kind of core request).
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheRequest extends CoreRequest {
  public CoreExportTileCacheRequest(String url) {
    super(url, CoreRequestType.JOBREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
  }
}
