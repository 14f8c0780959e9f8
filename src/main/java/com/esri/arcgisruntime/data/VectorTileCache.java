package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreVectorTileCache;
import com.esri.arcgisruntime.internal.loadable.LoadableImpl;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

/**
 * A vector tile cache loaded from a path.
 */
public final class VectorTileCache implements Loadable {

  /**
   * The encapsulated CoreVectorTileCache.
   */
  private final CoreVectorTileCache mCoreVectorTileCache;

  /**
   * Caches the source info of the vector tile cache.
   */
  private VectorTileSourceInfo mVectorTileSourceInfo;

  /**
   * Delegate for all Loadable methods, including load status.
   */
  private final LoadableImpl mLoadableImpl;

  /**
   * Creates a VectorTileCache from the path to a vector tile cache file.
   *
   * @param path the file path of the vector tile cache
   */
  public VectorTileCache(String path)
  {
    // The path is checked in a static helper because validation must finish before the chained
    // constructor call.
    this(createCoreCache(path));
  }

  private static CoreVectorTileCache createCoreCache(String path)
  {
    // Rejects null and empty paths; whether the file exists is not checked here.
    Preconditions.checkNotEmpty(path, "path");
    return new CoreVectorTileCache(path);
  }

  private VectorTileCache(CoreVectorTileCache coreVectorTileCache)
  {
    mCoreVectorTileCache = coreVectorTileCache;
    // Load state is tracked through LoadableImpl over the same core cache.
    mLoadableImpl = new LoadableImpl(this, coreVectorTileCache, null);
  }

  /**
   * Gets the source info of the vector tile cache.
   *
   * @return vector tile source info
   */
  public VectorTileSourceInfo getSourceInfo() {
    if (mVectorTileSourceInfo == null) {
      // Only a non-null source info is cached, so a null result is fetched again later.
      mVectorTileSourceInfo = VectorTileSourceInfo.createFromInternal(mCoreVectorTileCache.getSourceInfo());
    }
    return mVectorTileSourceInfo;
  }

  /**
   * Gets the file path of the vector tile cache.
   */
  public String getPath()
  {
    return mCoreVectorTileCache.getPath();
  }


  /**
   * Gets the thumbnail that represents the vector tile cache.
   *
   * @return thumbnail image array, or null if there is none
   */
  public byte[] getThumbnail()
  {
    // A fresh native image each call; the bytes are copied out before disposal, and null is
    // returned if there is none.
    CoreImage coreImage = mCoreVectorTileCache.getThumbnail();
    byte[] thumbnailBytes = null;
    if(coreImage != null) {
      thumbnailBytes = coreImage.getBuffer().getBytes();
      coreImage.dispose();
    }
    return thumbnailBytes;
  }

  /**
   * Creates a VectorTileCache from an internal CoreVectorTileCache instance. This method is for internal use only.
   *
   * @param coreVectorTileCache CoreVectorTileCache to wrap
   * @return VectorTileCache, or null if the argument is null
   */
  public static VectorTileCache createFromInternal(CoreVectorTileCache coreVectorTileCache)
  {
    // Each call creates a new wrapper; no wrapper cache is used for vector tile caches.
    return coreVectorTileCache != null ? new VectorTileCache(coreVectorTileCache) : null;
  }

  /**
   * Gets the encapsulated {@link CoreVectorTileCache} instance corresponding to this VectorTileCache instance. For
   * internal use only.
   *
   * @return CoreVectorTileCache
   */
  public CoreVectorTileCache getInternal() {
    return mCoreVectorTileCache;
  }

  /**
   * Returns the load status of the vector tile cache.
   *
   * @return the load status
   */
  @Override
  public LoadStatus getLoadStatus() {
    // Unlike TileCache, load status comes from the LoadableImpl rather than directly from the
    // core.
    return mLoadableImpl.getLoadStatus();
  }

  /**
   * Returns the error that provides additional information about the vector tile cache load failure.
   *
   * @return the load error
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableImpl.getLoadError();
  }

  /**
   * Cancels the current loading operation.
   */
  @Override
  public void cancelLoad() {
    mLoadableImpl.cancelLoad();
  }

  /**
   * Starts an asynchronous load operation.
   *
   * <p>To be notified when the load operation has completed, call addDoneLoadingListener before calling loadAsync.
   */
  @Override
  public void loadAsync() {
    mLoadableImpl.loadAsync();
  }

  /**
   * This method reattempts a load operation on a VectorTileCache.
   *
   * <p>To be notified when the load operation has completed, call {@link #addDoneLoadingListener(Runnable)}
   * before calling this method.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableImpl.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableImpl.addDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableImpl.removeDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }
}
