package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreTileCache;
import com.esri.arcgisruntime.internal.loadable.LoadableImpl;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

/**
 * A tile cache loaded from a path. TileCache provides properties and a {@link #getThumbnail()} method.
 */
public final class TileCache implements Loadable {

  /**
   * The storage formats of a tile cache.
   *
   * <p> Use the {@link #getCacheStorageFormat()} method to determine the storage format of a tile cache.
   */
  public enum StorageFormat {
    /**
     * Compact cache file format.
     */
    COMPACT,
    /**
     * Compact cache file format V2.
     */
    COMPACT_V2,
    /**
     * Exploded cache file structure.
     */
    EXPLODED,
    /**
     * Unknown cache format.
     */
    UNKNOWN;
  }

  /**
   * The encapsulated CoreTileCache.
   */
  private final CoreTileCache mCoreTileCache;

  /**
   * Caches the tile info of the tile cache.
   */
  private TileInfo mTileInfo;

  /**
   * Caches the full extent of the tile cache.
   */
  private Envelope mFullExtent;

  /**
   * Delegate for listeners, cancel and retry; built in the constructor over the same core object.
   */
  private final LoadableImpl mLoadableImpl;

  /**
   * Creates a TileCache object from an internal Core TileCache.
   *
   * @param coreTileCache an internal TileCache
   * @return TileCache, or null if the argument is null
   */
  public static TileCache createFromInternal(CoreTileCache coreTileCache) {
    // Null input gives null rather than a wrapper around nothing.
    return coreTileCache != null ? new TileCache(coreTileCache) : null;
  }

  /**
   * Creates a TileCache object from an internal Core TileCache.
   *
   * @param coreTileCache an internal TileCache
   */
  private TileCache(CoreTileCache coreTileCache) {
    mCoreTileCache = coreTileCache;
    // Null is passed as the third argument to LoadableImpl.
    mLoadableImpl = new LoadableImpl(this, coreTileCache, null);
  }

  /**
   * Creates a TileCache from a path.
   *
   * @param path the path of the tile cache
   */
  public TileCache(String path) {
    // The path is passed to the core unchecked here, unlike VectorTileCache, which rejects an
    // empty path first.
    this(new CoreTileCache(path));
  }

  /**
   * Gets the path to the location of the tile cache.
   *
   * @return the path where the tile cache is stored
   */
  public String getPath() {
    return mCoreTileCache.getPath();
  }

  /**
   * Gets information about the tile structure and tiling scheme of the tile cache.
   *
   * @return the information about the tile cache tile structure and tiling scheme
   */
  public TileInfo getTileInfo() {
    // Cached once non-null; a null tile info before load is not cached and will be requested
    // again.
    if (mTileInfo == null){
      mTileInfo = TileInfo.createFromInternal(mCoreTileCache.getTileInfo());
    }
    return mTileInfo;
  }

  /**
   * The extent that the tile cache covers.
   *
   * @return the extent of the tile cache
   */
  public Envelope getFullExtent() {
    // Same caching rule as getTileInfo: only a non-null extent is kept.
    if (mFullExtent == null) {
      mFullExtent = Envelope.createFromInternal(mCoreTileCache.getFullExtent());
    }
    return mFullExtent;
  }

  /**
   * Indicates whether antialiasing is enabled for the tiles.
   *
   * @return true if antialiasing is enabled, otherwise false
   */
  public boolean isAntialiasing() {
    return mCoreTileCache.isAntialiasing();
  }

  /**
   * Gets the storage format of the cache.
   *
   * @return StorageFormat
   */
  public StorageFormat getCacheStorageFormat() {
    return EnumConverter.fromCore(mCoreTileCache.getCacheStorageFormat());
  }

  /**
   * Gets the thumbnail that represents a preview of the tile cache. Returns null if the tile cache has no thumbnail.
   *
   * @return thumbnail preview of tile cache
   */

  public byte[] getThumbnail() {
    // Not cached: each call copies a new byte array out of a fresh native image.
    CoreImage coreImage = mCoreTileCache.getThumbnail();
    byte[] thumbnailBytes = null;
    if(coreImage != null) {
      // Bytes are copied before the native image is disposed; the returned array stays valid after
      // disposal.
      thumbnailBytes = coreImage.getBuffer().getBytes();
      coreImage.dispose();
    }
    return thumbnailBytes;
  }

  /**
   * The load status of the tile cache.
   *
   * @return the current load status
   */
  @Override
  public LoadStatus getLoadStatus() {
    // Load status comes straight from the core, while the load error comes from mLoadableImpl.
    return EnumConverter.fromCore(mCoreTileCache.getLoadStatus());
  }

  /**
   * The error that indicates why the tile cache failed to load.
   *
   * @return the error that explains the reason the tile cache did not load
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
    // Add done-loading listeners before this call to be told when loading ends.
    mLoadableImpl.loadAsync();
  }

  /**
   * This method reattempts a load operation on a Tile Cache.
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

  /**
   * Gets the internal CoreTileCache instance. For internal use only.
   */
  public CoreTileCache getInternal() {
    return mCoreTileCache;
  }
}
