// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreTileCache extends CoreLoadable {
  private boolean mAntialiasing;
  private CacheStorageFormat mCacheStorageFormat;
  private CoreEnvelope mFullExtent;
  private CoreImage mThumbnail;
  private CoreTileInfo mTileInfo;

  private final String mPath;

  public CoreTileCache(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("TileCache");
  }

  public String getPath() {
    return mPath;
  }

  public CacheStorageFormat getCacheStorageFormat() {
    return mCacheStorageFormat;
  }

  public CoreEnvelope getFullExtent() {
    return mFullExtent;
  }

  public CoreImage getThumbnail() {
    return mThumbnail;
  }

  public CoreTileInfo getTileInfo() {
    return mTileInfo;
  }

  public boolean isAntialiasing() {
    return mAntialiasing;
  }
}
