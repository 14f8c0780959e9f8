// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreEstimateTileCacheSizeResult extends CoreNativeObject {
  private long mFileSize;
  private long mTileCount;

  public long getFileSize() {
    return mFileSize;
  }

  public long getTileCount() {
    return mTileCount;
  }
}
