// Stand-in for the engine: declared only (no job of the app reaches it): a tile request of a tiled layer; it holds its
// tile key and answers as a request.
package com.esri.arcgisruntime.internal.jni;

public class CoreTileRequest extends CoreRequest {
  private CoreTileKey mTileKey;
  private boolean mNoDataTileRequest;

  public CoreTileKey getTileKey() {
    return mTileKey;
  }

  public boolean isNoDataTileRequest() {
    return mNoDataTileRequest;
  }

  public CoreTileRequest(String url, CoreTileKey tileKey, boolean noDataTileRequest) {
    super(url, CoreRequestType.TILEREQUEST, CoreHttpMethod.GET, new CoreDictionary(), new CoreDictionary(), null);
    mTileKey = tileKey;
    mNoDataTileRequest = noDataTileRequest;
  }

  public boolean isCanceled() {
    return isCancelled();
  }

  public void notifyCompleted(byte[] data, String eTag, Throwable error) {
    super.notifyCompleted(data, eTag,
        error == null || error instanceof Exception ? (Exception) error : new Exception(error));
  }

  public void notifyNoDataTile() {
    super.notifyCompleted(null, "", null);
  }
}
