// Stand-in for the engine: a fetched tile: its bytes and ETag.
package com.esri.arcgisruntime.internal.io.http.tile;

public final class TileResponse {
  private byte[] mData;
  private String mETag;

  public TileResponse(byte[] data, String eTag) {
    mData = data;
    mETag = eTag;
  }

  public byte[] getData() {
    return mData;
  }

  public String getETag() {
    return mETag;
  }
}
