package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeResult;

/**
 * The result of estimating the size of a tile cache.
 */
public final class EstimateTileCacheSizeResult {

  /**
   * Never null: the only constructor is private and reached through createFromInternal only after
   * a null check.
   */
  private final CoreEstimateTileCacheSizeResult mCoreEstimateTileCacheSizeResult;

  /**
   * Wraps a core object, or returns null if it is null.
   *
   * @param coreEstimateTileCacheSizeResult low-level core instance
   * @return high-level instance, or null
   */
  public static EstimateTileCacheSizeResult createFromInternal(
      CoreEstimateTileCacheSizeResult coreEstimateTileCacheSizeResult) {
    // A null core result yields null rather than a wrapper.
    return ((coreEstimateTileCacheSizeResult != null) ? new EstimateTileCacheSizeResult(coreEstimateTileCacheSizeResult) : null);
  }

  private EstimateTileCacheSizeResult(CoreEstimateTileCacheSizeResult mCoreEstimateTileCacheSizeResult) {
    this.mCoreEstimateTileCacheSizeResult = mCoreEstimateTileCacheSizeResult;
  }

  /**
   * The estimated file size of the cache.
   *
   * @return file size of the cache
   */
  public long getFileSize() {
    // Read from the core on every call; nothing is cached.
    return mCoreEstimateTileCacheSizeResult.getFileSize();
  }

  /**
   * The estimated tile count.
   *
   * @return tile count
   */
  public long getTileCount() {
    return mCoreEstimateTileCacheSizeResult.getTileCount();
  }

  /**
   * Gives access to the wrapped core object, which other internal code needs.
   */
  public CoreEstimateTileCacheSizeResult getInternal() {
    return mCoreEstimateTileCacheSizeResult;
  }

}
