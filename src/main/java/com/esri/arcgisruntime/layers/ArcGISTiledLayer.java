package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.common.ErrorConverter;
import com.esri.arcgisruntime.internal.common.ExecutorProvider;
import com.esri.arcgisruntime.internal.common.ListenableTask;
import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.io.http.tile.TileFetchRequest;
import com.esri.arcgisruntime.internal.io.http.tile.TileResponse;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.internal.request.RemoteRequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.concurrent.Callable;

/**
 * Represents a tiled layer from an ArcGIS cached map service containing tiled
 * imagery.
 */
public final class ArcGISTiledLayer extends ImageTiledLayer implements ApiKeyResource, RemoteResource {

  /**
   * Wrappers created for native objects that come from the native side itself are not registered
   * again, because getOrCreate manages the cache for them.
   */
  private static final WrapperCache.Callback<CoreArcGISTiledLayer, ArcGISTiledLayer> WRAPPER_CALLBACK =
      new WrapperCache.Callback<CoreArcGISTiledLayer, ArcGISTiledLayer>() {

    @Override
    public ArcGISTiledLayer wrap(CoreArcGISTiledLayer coreObject) {

      return new ArcGISTiledLayer(coreObject, null, false);
    }
  };

  private static final WrapperCache<CoreArcGISTiledLayer, ArcGISTiledLayer> WRAPPER_CACHE =
      new WrapperCache<>(WRAPPER_CALLBACK);

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private TileCache mTileCache;
  private ArcGISMapServiceInfo mMapServiceInfo;
  private final ListenableList<ArcGISSublayer> mSublayers;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;

  private final CoreArcGISTiledLayer mCoreArcGISTiledLayer;

  /**
   * ETag of the last fetched no-data tile. Later tile responses with the same ETag are treated as
   * no-data without passing their bytes on.
   */
  private String mNoDataTileETag;

  /**
   * Creates an ArcGIS tiled layer from the specific core instance.
   *
   * @param core instance
   * @return an ArcGISTiledLayer object. May be null if the input is null.
   */
  public static ArcGISTiledLayer createFromInternal(CoreArcGISTiledLayer core) {

    return core != null ? WRAPPER_CACHE.getOrCreate(core) : null;
  }

  /**
   * portalItem is null unless the layer is built from a portal item, in which case the native item
   * is converted instead. cache is true only for layers created through public constructors, so
   * they become known to createFromInternal.
   */
  private ArcGISTiledLayer(CoreArcGISTiledLayer core, PortalItem portalItem, boolean cache) {

    // The false flag is passed through to ImageTiledLayer unchanged.
    super(core, false);
    mCoreArcGISTiledLayer = core;
    if (portalItem == null) {
      mItem = EnumConverter.toPortalItem(core.getItem());
    } else {
      mItem = portalItem;
    }
    if (cache) {
      WRAPPER_CACHE.register(this, core);
    }
    mSublayers = new ListenableListImpl<>(null, core.getSublayers());
    mApiKeyResourceImpl = new ApiKeyResourceImpl(core);
  }

  /**
   * Creates a tiled layer from the specified portal item.
   *
   * @param portalItem used to construct tiled layer
   */
  public ArcGISTiledLayer(PortalItem portalItem) {

    this(createCoreFromPortalItem(portalItem), portalItem, true);
  }

  private static CoreArcGISTiledLayer createCoreFromPortalItem(PortalItem portalItem) {

    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreArcGISTiledLayer(portalItem.getInternal());
  }

  /**
   * Creates a copy of this ArcGISTiledLayer. The copy will include a copy of the {@link
   * #getCredential() credential} and {@link #getRequestConfiguration() request configuration}.
   *
   * @return a copy of this layer
   */
  public ArcGISTiledLayer copy() {
    // The native object is copied and then wrapped through the cache. Credential and request
    // configuration are deep-copied, so changing them on one layer does not affect the other.
    ArcGISTiledLayer layer = createFromInternal((CoreArcGISTiledLayer) mCoreArcGISTiledLayer.copy());
    layer.mCredential = mCredential == null ? null : mCredential.copy();
    layer.mRequestConfiguration = mRequestConfiguration != null ? mRequestConfiguration.copy() : null;
    return layer;
  }

  /**
   * Creates an <code>ArcGISTiledLayer</code> from a cached map service with the URL that will be used
   * to connect to the rest endpoint of the map service.
   *
   * @param url the URL of the map service
   */
  public ArcGISTiledLayer(String url) {
    this(createCoreFromUrl(url), null, true);
  }

  private static CoreArcGISTiledLayer createCoreFromUrl(String url) {
    Preconditions.checkNotNull(url, "url");
    return new CoreArcGISTiledLayer(url);
  }

  /**
   * Creates a tiled layer with a {@link TileCache}.
   *
   * @param tileCache used to construct tiled layer
   */
  public ArcGISTiledLayer(TileCache tileCache) {
    this(createCoreFromTileCache(tileCache),null, true);
  }

  private static CoreArcGISTiledLayer createCoreFromTileCache(TileCache tileCache) {
    Preconditions.checkNotNull(tileCache, "tileCache");
    return new CoreArcGISTiledLayer(tileCache.getInternal());
  }

  /**
   * Gets the tile cache for this layer.
   *
   * @return the tile cache for this layer
   */
  public TileCache getTileCache() {
    if (mTileCache == null) {
      mTileCache = EnumConverter.toTileCache(mCoreArcGISTiledLayer.getTileCache());
    }
    return mTileCache;
  }

  /**
   * Gets the refresh interval of this layer, in milliseconds.
   *
   * @return the refresh interval, in milliseconds.
   */
  public long getRefreshInterval() {
    return this.mCoreArcGISTiledLayer.getRefreshInterval();
  }

  /**
   * Sets the refresh interval for this layer. Value entered in milliseconds.
   *
   * @param refreshIntervalMilliseconds Refresh interval/time to live in milliseconds.
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    // Rejects negative intervals before they reach the native layer. Zero is allowed.
    Preconditions.checkNotNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    this.mCoreArcGISTiledLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  /**
   * Returns the core instance.
   *
   * @return the core instance
   */
  @Override
  public CoreArcGISTiledLayer getInternal() {
    return mCoreArcGISTiledLayer;
  }

  /**
   * Sets the credentials to be used to authenticate with the server.
   *
   * @param credential credentials to be used to authenticate with the server
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Returns the credential used to authenticate requests made to the resource.
   *
   * @return a Credential object
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Configures how HTTP requests are made when loading this object.
   *
   * @param requestConfiguration the settings to use for network requests
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Returns the configuration of how HTTP requests are made when loading this object.
   *
   * @return the settings to use for network requests
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Returns the URI of the resource.
   *
   * @return the URI
   */
  @Override
  public String getUri() {
    return mCoreArcGISTiledLayer.getUri();
  }

  /**
   * Returns the ArcGISMapServiceInfo, which provides the metadata available for the map service on which
   * this layer is based.
   *
   * @return ArcGISMapServiceInfo object
   */
  public ArcGISMapServiceInfo getMapServiceInfo() {
    if (mMapServiceInfo == null) {
      mMapServiceInfo = ArcGISMapServiceInfo
          .createFromInternal(mCoreArcGISTiledLayer.getMapServiceInfo());
    }
    return mMapServiceInfo;
  }

  /**
   * Gets the top level sublayers of the map service associated with this ArcGISTiledLayer.
   *
   * @return top level sublayers of the map service
   */
  public ListenableList<ArcGISSublayer> getSublayers() {
    return mSublayers;
  }

  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  @Override public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  private ListenableFuture<TileResponse> fetchTile(final CoreTileRequest tileRequest) {
    // The fetch runs on the shared executor. The result is reported to the native request from the
    // done listener, whether the fetch succeeded or failed.
    final ListenableTask<TileResponse> task =
        new ListenableTask<>(new Callable<TileResponse>() {
          @Override
          public TileResponse call() throws Exception {
            return new TileFetchRequest(tileRequest, ArcGISTiledLayer.this,
              tileRequest.getUrl(), ListConverter.toList(tileRequest.getParameters())).execute();
          }
        });
    task.addDoneListener(new Runnable() {
      @Override
      public void run() {
        byte[] data = null;
        Throwable error = null;
        boolean noDataTile = false;
        String eTag = null;

        try {
          TileResponse tile = task.get();
          eTag = tile.getETag();
          // remember the ETag of the no-data tile so later responses can be recognized as no-data tiles
          if (tileRequest.isNoDataTileRequest()) {
            // A no-data tile request only records the ETag; it is never itself flagged as no-data.
            // For example, if the no-data request returns ETag "a", a later tile with ETag "a" is
            // reported through notifyNoDataTile.
            mNoDataTileETag = eTag;
          } else {
            // A null ETag never matches, so tiles without an ETag always have their data
            // delivered.
            noDataTile = eTag != null && eTag.equals(mNoDataTileETag);
          }
          if (!noDataTile) {
            data = tile.getData();
          }
        } catch (Exception e) {
          error = ErrorConverter.convert(e);
        }

        // the request may have been cancelled in the meantime
        if (tileRequest.isCanceled()) {
          return;
        }

        // a no-data tile is reported without data
        if (error == null && noDataTile) {
          tileRequest.notifyNoDataTile();
        } else {
          tileRequest.notifyCompleted(data, eTag, error);
        }
      }
    });
    ExecutorProvider.getExecutor().execute(task);
    return task;
  }

  /**
   * Load and job requests go to the generic remote handler, and tile requests to fetchTile. Other
   * types throw, the exception is reported to the request, and null is returned.
   */
  @Override protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
    // Handle the request
    ListenableFuture<?> future = null;
    try {
      switch (request.getRequestType()) {
        case LOADREQUEST:
        case JOBREQUEST:
          future = RemoteRequestHandler.handle(request, this);
          break;
        case TILEREQUEST:
          future = fetchTile((CoreTileRequest) request);
          break;
        default:
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // Notify the request has failed
      request.notifyCompleted(null, "", e);
    }
    return future;
  }

  /**
   * Tiles are always fetched through onRequestRequired, so this path is never used and always
   * throws.
   */
  @Override protected byte[] getTile(TileKey tileKey) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
