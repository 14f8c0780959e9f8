package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreWMTSLayer;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsTileMatrixSet;
import com.esri.arcgisruntime.security.Credential;

import java.util.Map;

/**
 * A Web Map Tiling Service (WMTS) layer.
 *
 * The layer is created either from a service URI and a layer ID, or from a {@link WmtsLayerInfo}, optionally with a
 * tile matrix set and a preferred image format.
 *
 * @see WmtsLayerInfo
 * @see WmtsTileMatrixSet
 */
public final class WmtsLayer extends ImageTiledLayer implements RemoteResource {

  /**
   * Same pattern as the WMS layer: wrappers built by the cache are not self-registered, because
   * the cache stores what this callback returns.
   */
  private static final WrapperCache.WrapperCallback<CoreWMTSLayer, WmtsLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreWMTSLayer, WmtsLayer>() {
    @Override
    public WmtsLayer wrap(CoreWMTSLayer coreLayer) {
      return new WmtsLayer(coreLayer, false);
    }

  };
  /**
   * One wrapper per CoreWMTSLayer, so repeated createFromInternal calls on the same internal layer
   * give the same WmtsLayer.
   */
  private static final WrapperCache<CoreWMTSLayer, WmtsLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);
  private final CoreWMTSLayer mCoreWMTSLayer;
  private WmtsLayerInfo mLayerInfo;
  private WmtsTileMatrixSet mTileMatrixSet;
  private MapWrapper<String, String> mCustomParameters;
  /**
   * Credential and request configuration live only on this wrapper, which is why copy() transfers
   * them by hand.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Returns the WmtsLayer which wraps the specified internal WMTS layer.
   *
   * @param wmtsLayer the internal layer
   * @return the wrapping layer, or null if wmtsLayer is null
   */
  public static WmtsLayer createFromInternal(CoreWMTSLayer wmtsLayer) {
    // A null internal layer gives null, not an exception.
    return wmtsLayer == null ? null : WRAPPER_CACHE.getWrapper(wmtsLayer);
  }

  /**
   * Constructs a WMTS layer with a uri and layer ID.
   *
   * @param uri the WMTS service URI
   * @param layerId the WMTS layer identifier
   */
  public WmtsLayer(String uri, String layerId) {
    this(createCoreLayer(uri, layerId), true);
  }

  /**
   * Constructs a WMTS layer with a URI, layer ID and image format.
   *
   * @param uri the WMTS service URI
   * @param layerId the layer identifier to fetch from the web service
   * @param preferredImageFormat the preferred image format
   */
  public WmtsLayer(String uri, String layerId, TileInfo.ImageFormat preferredImageFormat) {
    this(createCoreLayerWithFormat(uri, layerId, preferredImageFormat), true);
  }

  /**
   * Constructs a WMTS layer with a URI, layer ID and tile matrix set.
   *
   * @param uri the WMTS service URI
   * @param layerId the layer identifier to fetch from the web service
   * @param tileMatrixSetId the tile matrix set to use
   */
  public WmtsLayer(String uri, String layerId, String tileMatrixSetId) {
    this(createCoreLayerWithMatrixSet(uri, layerId, tileMatrixSetId), true);
  }

  /**
   * Constructs a WMTS layer with a URI, layer ID, tile matrix set ID and image format.
   *
   * @param uri the WMTS service URI
   * @param layerId the layer identifier
   * @param tileMatrixSetId the tile matrix set to use
   * @param preferredImageFormat the preferred image format
   */
  public WmtsLayer(String uri, String layerId, String tileMatrixSetId, TileInfo.ImageFormat preferredImageFormat) {
    this(createCoreLayerWithMatrixSetAndFormat(uri, layerId, tileMatrixSetId, preferredImageFormat), true);
  }

  /**
   * Constructs a WMTS layer with a layer information object.
   *
   * @param layerInfo the layer information
   */
  public WmtsLayer(WmtsLayerInfo layerInfo) {
    this(createCoreLayerFromInfo(layerInfo), true);
  }

  /**
   * Constructs a WMTS layer with a layer information and image format.
   *
   * @param layerInfo the layer information
   * @param preferredImageFormat the image format
   */
  public WmtsLayer(WmtsLayerInfo layerInfo, TileInfo.ImageFormat preferredImageFormat) {
    this(createCoreLayerFromInfoWithFormat(layerInfo, preferredImageFormat), true);
  }

  /**
   * Constructs a WMTS layer with a layer information and a tile matrix set.
   *
   * @param layerInfo the layer information
   * @param tileMatrixSet the tile matrix set
   */
  public WmtsLayer(WmtsLayerInfo layerInfo, WmtsTileMatrixSet tileMatrixSet) {
    this(createCoreLayerFromInfoAndSet(layerInfo, tileMatrixSet), true);
  }

  /**
   * Constructs a WMTS layer with a layer information, tile matrix set and image format.
   *
   * @param layerInfo the layer information
   * @param tileMatrixSet the tile matrix set
   * @param preferredImageFormat the image format
   */
  public WmtsLayer(WmtsLayerInfo layerInfo, WmtsTileMatrixSet tileMatrixSet,
      TileInfo.ImageFormat preferredImageFormat) {
    this(createCoreLayerFromInfoSetAndFormat(layerInfo, tileMatrixSet, preferredImageFormat), true);
  }

  /**
   * The superclass receives false as a second argument; its meaning lies in ImageTiledLayer.
   * Public constructors pass true so the new object becomes the cached wrapper.
   */
  private WmtsLayer(CoreWMTSLayer internalWMTSLayer, boolean registerWrapper) {
    super(internalWMTSLayer, false);
    mCoreWMTSLayer = internalWMTSLayer;
    if (registerWrapper) {
      WRAPPER_CACHE.addWrapper(this, internalWMTSLayer);
    }
  }

  /**
   * All factory helpers run before construction, so a bad argument throws before an internal layer
   * is made. String ids must be non-empty, while object arguments only need to be non-null.
   */
  private static CoreWMTSLayer createCoreLayer(String uri, String layerId) {
    // The uri argument is reported under the name "url" in the failure message.
    Preconditions.checkNotEmpty(uri, "url");
    Preconditions.checkNotEmpty(layerId, "layerId");
    return new CoreWMTSLayer(uri, layerId);
  }

  private static CoreWMTSLayer createCoreLayerWithFormat(String uri, String layerId,
      TileInfo.ImageFormat preferredImageFormat) {
    Preconditions.checkNotEmpty(uri, "url");
    Preconditions.checkNotEmpty(layerId, "layerId");
    Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
    return new CoreWMTSLayer(uri, layerId, EnumConverter.toCoreTileImageFormat(preferredImageFormat));
  }

  private static CoreWMTSLayer createCoreLayerWithMatrixSet(String uri, String layerId, String tileMatrixSetId) {
    Preconditions.checkNotEmpty(uri, "url");
    Preconditions.checkNotEmpty(layerId, "layerId");
    Preconditions.checkNotEmpty(tileMatrixSetId, "tileMatrixSetId");
    return new CoreWMTSLayer(uri, layerId, tileMatrixSetId);
  }

  private static CoreWMTSLayer createCoreLayerWithMatrixSetAndFormat(String uri, String layerId, String tileMatrixSetId,
      TileInfo.ImageFormat preferredImageFormat) {
    Preconditions.checkNotEmpty(uri, "url");
    Preconditions.checkNotEmpty(layerId, "layerId");
    Preconditions.checkNotEmpty(tileMatrixSetId, "tileMatrixSetId");
    Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
    return new CoreWMTSLayer(uri, layerId, tileMatrixSetId, EnumConverter.toCoreTileImageFormat(preferredImageFormat));
  }

  /**
   * The native layer is built from the info's internal object, so the info argument must not be
   * null.
   */
  private static CoreWMTSLayer createCoreLayerFromInfo(WmtsLayerInfo layerInfo) {
    Preconditions.checkNotNull(layerInfo, "layerInfo");
    return new CoreWMTSLayer(layerInfo.getInternal());
  }

  private static CoreWMTSLayer createCoreLayerFromInfoWithFormat(WmtsLayerInfo layerInfo,
      TileInfo.ImageFormat preferredImageFormat) {
    Preconditions.checkNotNull(layerInfo, "layerInfo");
    Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
    return new CoreWMTSLayer(layerInfo.getInternal(), EnumConverter.toCoreTileImageFormat(preferredImageFormat));
  }

  private static CoreWMTSLayer createCoreLayerFromInfoAndSet(WmtsLayerInfo layerInfo,
      WmtsTileMatrixSet tileMatrixSet) {
    Preconditions.checkNotNull(layerInfo, "layerInfo");
    Preconditions.checkNotNull(tileMatrixSet, "tileMatrixSet");
    return new CoreWMTSLayer(layerInfo.getInternal(), tileMatrixSet.getInternal());
  }

  private static CoreWMTSLayer createCoreLayerFromInfoSetAndFormat(WmtsLayerInfo layerInfo,
      WmtsTileMatrixSet tileMatrixSet, TileInfo.ImageFormat preferredImageFormat) {
    Preconditions.checkNotNull(layerInfo, "layerInfo");
    Preconditions.checkNotNull(tileMatrixSet, "tileMatrixSet");
    Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
    return new CoreWMTSLayer(layerInfo.getInternal(), tileMatrixSet.getInternal(),
        EnumConverter.toCoreTileImageFormat(preferredImageFormat));
  }

  /**
   * Creates a deep copy of this WMTS layer.
   *
   * @return a copy of this WMTS layer, which may then be modified as desired before loading
   */
  public WmtsLayer copy() {
    // Copies the internal layer, then wraps the copy through the cache callback. Credential and
    // request configuration are deep-copied when present, and stay null otherwise.
    WmtsLayer layerCopy = createFromInternal((CoreWMTSLayer) mCoreWMTSLayer.copy());
    layerCopy.mCredential = mCredential == null ? null : mCredential.copy();
    layerCopy.mRequestConfiguration = mRequestConfiguration == null ? null : mRequestConfiguration.copy();
    return layerCopy;
  }

  /**
   * The preferred image format of the image used for the WMTS layer.
   *
   * @return the image format
   */
  public TileInfo.ImageFormat getPreferredImageFormat() {
    return EnumConverter.toTileImageFormat(mCoreWMTSLayer.getPreferredImageFormat());
  }

  /**
   * The WMTS layer info object used by this layer.
   *
   * @return the layer info
   */
  public WmtsLayerInfo getLayerInfo() {
    // Layer info and tile matrix set are wrapped once on first access and then reused.
    if (mLayerInfo == null) {
      mLayerInfo = WmtsLayerInfo.createFromInternal(mCoreWMTSLayer.getLayerInfo());
    }
    return mLayerInfo;
  }

  /**
   * The identifier of the WMTS layer.
   *
   * @return the layer ID
   */
  public String getLayerId() {
    return mCoreWMTSLayer.getLayerId();
  }

  /**
   * The WMTS tile matrix set used for the WMTS layer.
   *
   * @return the tile matrix set
   */
  public WmtsTileMatrixSet getTileMatrixSet() {
    if (mTileMatrixSet == null) {
      mTileMatrixSet = WmtsTileMatrixSet.createFromInternal(mCoreWMTSLayer.getTileMatrixSet());
    }
    return mTileMatrixSet;
  }

  /**
   * Key-value pairs representing additional parameters which can be sent to the WMTS service.
   *
   * @return the custom parameters
   */
  public Map<String, String> getCustomParameters() {
    // Wrapped lazily and shared between callers. Edits made through the map reach the internal
    // layer.
    if (mCustomParameters == null) {
      mCustomParameters = new MapWrapper<>(mCoreWMTSLayer.getCustomParameters());
    }
    return mCustomParameters;
  }

  /**
   * Sets the {@link Credential} to authenticate with the resource.
   *
   * @param credential the credential
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Returns the credential, if any, set by the user to authenticate with the server.
   *
   * @return the credential, or otherwise null
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Sets the request configuration, which defines custom query strings and headers.
   *
   * @param configuration the request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration configuration) {
    mRequestConfiguration = configuration;
  }

  /**
   * Returns the request configuration previously set by the user, if any.
   *
   * @return the request configuration, or null
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the URI of the resource.
   *
   * @return the URI of the resource
   */
  @Override
  public String getUri() {
    return mCoreWMTSLayer.getUrl();
  }

  // Load and tile requests are passed on to the request handler; any failure is reported back on the request.
  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
    // Returns null whenever the request is not handed off. Any error is delivered through
    // request.complete instead of being thrown.
    ListenableFuture<?> result = null;
    try {
      switch (request.getRequestType()) {
        case LOADREQUEST:
        case TILEREQUEST:
          result = RequestHandler.handleRequest(request, this);
          break;
        default:
          // Any request type other than load or tile is completed with this exception through the
          // catch below.
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      request.complete(null, "", e);
    }
    return result;
  }

  @Override
  protected byte[] getTile(TileKey tileKey) {
    // Tiles are fetched through TILEREQUEST handling in onRequestRequired. This direct path always
    // throws.
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public CoreWMTSLayer getInternal() {
    return mCoreWMTSLayer;
  }
}
