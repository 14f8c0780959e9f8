package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.core.CoreFuture;
import com.esri.arcgisruntime.internal.core.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestType;
import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.concurrent.Callable;

/**
 * Base for tiled layers whose tile bytes come from a subclass's getTile. The cache callback cannot
 * build an instance for an unknown peer, so only instances registered by their constructors can be
 * found through createFromInternal.
 */
public abstract class ImageTiledLayer extends ImageAdjustmentLayer {

  /**
   * The buffer size options for the base tile image.
   */
  public enum BufferSize {
    NONE, SMALL, MEDIUM, LARGE
  }

  /**
   * The behavior for an image tile not having data.
   */
  public enum NoDataTileBehavior {
    UPSAMPLE, BLANK, SHOW, UNKNOWN
  }

  private final CoreImageTiledLayer mCoreImageTiledLayer;
  private TileInfo mTileInfo;

  private static final WrapperCache.Callback<CoreImageTiledLayer, ImageTiledLayer> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreImageTiledLayer, ImageTiledLayer>() {
    @Override public ImageTiledLayer wrap(CoreImageTiledLayer coreImageTiledLayer) {
      // This class is abstract and a subclass cannot be built from a bare peer. A peer is found
      // only if its wrapper registered itself in the constructor.
      throw new IllegalStateException("Unexpected call to create a wrapper for a custom ImageTiledLayer.");
    }
  };

  private static final WrapperCache<CoreImageTiledLayer, ImageTiledLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Creates a new layer using the specified tile information and an envelope that defines the full extent of tile
   * coverage in the layer.
   */
  protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
    // Both tileInfo and fullExtent must be non-null, or IllegalArgumentException is thrown before
    // the peer is created.
    this(createCoreImageTiledLayer(tileInfo, fullExtent), true /*cache*/);
  }

  private static CoreImageTiledLayer createCoreImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
    Preconditions.checkNotNull(tileInfo, "tileInfo");
    Preconditions.checkNotNull(fullExtent, "fullExtent");
    return new CoreImageTiledLayer(tileInfo.getInternal(), fullExtent.getInternal());
  }

  /**
   * Creates an image tiled layer using the internal peer.
   *
   * @param coreImageTiledLayer the internal peer.
   */
  protected ImageTiledLayer(CoreImageTiledLayer coreImageTiledLayer, boolean cache) {
    // Subclasses that pass cache=false are not registered, so createFromInternal cannot return
    // them for their peer.
    super(coreImageTiledLayer);
    mCoreImageTiledLayer = coreImageTiledLayer;

    if (cache) {
      WRAPPER_CACHE.add(this, mCoreImageTiledLayer);
    }
  }

  public BufferSize getBufferSize() {
    throw new UnsupportedOperationException("Not implemented");
  }

  public void setBufferSize(BufferSize bufferSize) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Get the behavior for an image tile not having data.
   *
   * @return the noDataTileBehavior
   */
  public NoDataTileBehavior getNoDataTileBehavior() {
    return EnumConverter.toNoDataTileBehavior(mCoreImageTiledLayer.getNoDataTileBehavior());
  }

  /**
   * Set the behavior for an image tile not having data.
   *
   * @param noDataTileBehavior the noDataTileBehavior to set
   */
  public void setNoDataTileBehavior(NoDataTileBehavior noDataTileBehavior) {
    // Null is rejected before the enum conversion.
    Preconditions.checkNotNull(noDataTileBehavior, "noDataTileBehavior");
    mCoreImageTiledLayer.setNoDataTileBehavior(EnumConverter.toCoreNoDataTileBehavior(noDataTileBehavior));
  }

  /**
   * Returns an abstraction of a tiling scheme for the layer.
   *
   * @return the tileInfo
   * @see #ImageTiledLayer(TileInfo, Envelope)
   */
  public TileInfo getTileInfo() {
    // Wrapped once and returned as the same instance afterwards.
    if (mTileInfo == null) {
      mTileInfo = TileInfo.createFromInternal(mCoreImageTiledLayer.getTileInfo());
    }

    return mTileInfo;
  }

  @Override protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {

    CoreFuture<byte[]> future = null;

    // Only tile requests are served. For any other request type the method returns null.
    if (coreRequest.getRequestType() == CoreRequestType.TILEREQUEST) {

      // The key is read on the calling thread. Only getTile runs inside the callable that
      // RequestHandler executes.
      final TileKey key = TileKey.createFromInternal(((CoreTileRequest) coreRequest).getTileKey());

      future = RequestHandler.executeCallable(coreRequest, new Callable<byte[]>() {
        @Override public byte[] call() throws Exception {
          // The bytes returned here, or any exception thrown, become the result of the request.
          return getTile(key);
        }
      });
    }

    return future;
  }

  /**
   * Gets the internal peer.
   *
   * @return the internal peer.
   */
  @Override
  public CoreImageTiledLayer getInternal() {
    return mCoreImageTiledLayer;
  }

  /**
   * Returns the image tiled layer for the core peer.
   *
   * @param coreImageTiledLayer the internal peer.
   * @return the image tiled layer, or null if the internal peer is null.
   */
  public static ImageTiledLayer createFromInternal(CoreImageTiledLayer coreImageTiledLayer) {
    // A null peer gives null. A peer without a registered wrapper reaches the callback, which
    // throws IllegalStateException.
    if (coreImageTiledLayer != null) {
      return WRAPPER_CACHE.get(coreImageTiledLayer);
    }

    return null;
  }

  /**
   * Gets data for a single tile.
   *
   * @param tileKey a unique identifier for the tile to be displayed
   * @return the tile data as bytes.
   */
  protected abstract byte[] getTile(TileKey tileKey);

}
