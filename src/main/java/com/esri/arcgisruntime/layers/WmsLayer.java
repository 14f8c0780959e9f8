package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.timeaware.TimeAwareHelper;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreWMSLayer;
import com.esri.arcgisruntime.internal.jni.CoreImageRequest;
import com.esri.arcgisruntime.internal.jni.CoreLoadRequest;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.ListenableListWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.ListWrapper;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wms.WmsVersion;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A layer that displays images from a WMS (Web Map Service) service.
 *
 * The layer is created either from a service URL and the names of its layers, or from {@link WmsLayerInfo} objects.
 * Once loaded, its {@link WmsSublayer}s can be obtained with {@link #getSublayers()}.
 */
public final class WmsLayer extends ImageAdjustmentLayer implements TimeAware, RemoteResource {

  /**
   * Builds a wrapper for an internal layer that has none yet. The false flag stops the constructor
   * from registering itself, since the cache registers what this callback returns.
   */
  private static final WrapperCache.WrapperCallback<CoreWMSLayer, WmsLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreWMSLayer, WmsLayer>() {
    @Override
    public WmsLayer wrap(CoreWMSLayer coreLayer) {
      return new WmsLayer(coreLayer, false);
    }

  };
  /**
   * One cache per internal layer type, so createFromInternal returns the same WmsLayer for the
   * same CoreWMSLayer rather than a new wrapper each time.
   */
  private static final WrapperCache<CoreWMSLayer, WmsLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);
  private final CoreWMSLayer mCoreWmsLayer;
  private ListenableList<WmsSublayer> mSublayerList;
  private final TimeAwareHelper mTimeAwareImpl;

  /**
   * Credential, request configuration and custom parameters are held only on this wrapper object.
   * Any state kept here lives only as long as the wrapper the cache hands back.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private MapWrapper<String, String> mCustomParameters;

  /**
   * Returns the WmsLayer which wraps the specified internal WMS layer.
   *
   * @param wmsLayer the internal layer
   * @return the wrapping layer, or null if wmsLayer is null
   */
  public static WmsLayer createFromInternal(CoreWMSLayer wmsLayer) {
    // A null internal layer maps to null rather than a wrapper, so callers can pass through absent
    // layers unchanged.
    return wmsLayer == null ? null : WRAPPER_CACHE.getWrapper(wmsLayer);
  }

  /**
   * Constructs a WMS layer using the url and names of remote layers.
   *
   * @param url the WMS service URL
   * @param layerNames the names of layers
   */
  public WmsLayer(String url, Iterable<String> layerNames) {
    this(createCoreLayerByNames(url, layerNames), true);
  }

  /**
   * Constructs a WMS layer using specific layer infos.
   *
   * @param layerInfos the layer info objects
   */
  public WmsLayer(Iterable<WmsLayerInfo> layerInfos) {
    this(createCoreLayerByInfos(layerInfos), true);
  }

  /**
   * Public constructors pass true so the new object becomes the cached wrapper for its internal
   * layer. The cache callback passes false to avoid registering twice.
   */
  private WmsLayer(CoreWMSLayer internalLayer, boolean registerWrapper) {
    super(internalLayer);
    mCoreWmsLayer = internalLayer;
    if (registerWrapper) {
      WRAPPER_CACHE.addWrapper(this, internalLayer);
    }
    // Created after the wrapper is registered, so the helper is tied to the same object that
    // createFromInternal returns.
    mTimeAwareImpl = new TimeAwareHelper(this, internalLayer);
  }

  /**
   * Runs before the superclass constructor, so argument checks fail before any internal layer
   * exists. An empty url is rejected; an empty name list passes the null check.
   */
  private static CoreWMSLayer createCoreLayerByNames(String url, Iterable<String> layerNames) {
    Preconditions.checkNotEmpty(url, "url");
    Preconditions.checkNotNull(layerNames, "layerNames");
    return new CoreWMSLayer(url, ListConverter.toCoreCollection(layerNames, String.class));
  }

  private static CoreWMSLayer createCoreLayerByInfos(Iterable<WmsLayerInfo> layerInfos) {
    Preconditions.checkNotNull(layerInfos, "layerInfos");
    return new CoreWMSLayer(ListConverter.toCoreCollection(layerInfos, WmsLayerInfo.class));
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
    return mCoreWmsLayer.getUrl();
  }

  /**
   * Additional parameters which can be passed in the request string of the WMS layer.
   *
   * @return the custom parameters
   */
  public Map<String, String> getCustomParameters() {
    // Built lazily and then reused, so every caller shares one map view over the internal
    // parameters. Changes made through it reach the internal layer.
    if (mCustomParameters == null) {
      mCustomParameters = new MapWrapper<>(mCoreWmsLayer.getCustomParameters());
    }
    return mCustomParameters;
  }

  /**
   * The names of the WMS layers used by this layer.
   *
   * @return an unmodifiable list of the layer names
   */
  public List<String> getLayerNames() {
    // A fresh read-only view on each call. Callers cannot add or remove names through it, and it
    // is not cached.
    List<String> layerNames = new ListWrapper<>(mCoreWmsLayer.getLayerNames());
    return Collections.unmodifiableList(layerNames);
  }

  /**
   * The WMS layer info objects used by this layer.
   *
   * @return an unmodifiable list of the layer infos
   */
  public List<WmsLayerInfo> getLayerInfos() {
    List<WmsLayerInfo> layerInfos = new ListWrapper<>(mCoreWmsLayer.getLayerInfos());
    return Collections.unmodifiableList(layerInfos);
  }

  /**
   * Sets the preferred format of the image used for the WMS layer.
   *
   * @param imageFormat the image format
   */
  public void setPreferredImageFormat(ArcGISMapImageLayer.ImageFormat imageFormat) {
    // A null format is rejected before the enum conversion.
    Preconditions.checkNotNull(imageFormat, "imageFormat");
    mCoreWmsLayer.setPreferredImageFormat(EnumConverter.toCoreMapImageFormat(imageFormat));
  }

  /**
   * Returns the preferred format of the image used for the WMS layer.
   *
   * @return the image format
   */
  public ArcGISMapImageLayer.ImageFormat getPreferredImageFormat() {
    return EnumConverter.toMapImageFormat(mCoreWmsLayer.getPreferredImageFormat());
  }

  /**
   * The individual WmsSublayer objects that make up the layer.
   *
   * @return the sublayers
   */
  public ListenableList<WmsSublayer> getSublayers() {
    // Built once on first access and then reused. The same list is returned on later calls, so
    // listeners added to it stay attached.
    if (mSublayerList == null) {
      mSublayerList = new ListenableListWrapper<>(null, mCoreWmsLayer.getSublayers());
    }
    return mSublayerList;
  }

  /**
   * Creates a deep copy of this WMS layer.
   *
   * @return a copy of this WMS layer, which may then be modified as desired before loading
   */
  public WmsLayer copy() {
    // The copied internal layer has no wrapper yet, so createFromInternal builds an unregistered
    // one through the callback. Credential and request configuration are then copied separately
    // because they are kept only on the wrapper.
    WmsLayer layerCopy = createFromInternal((CoreWMSLayer) mCoreWmsLayer.copy());
    layerCopy.mCredential = mCredential == null ? null : mCredential.copy();
    layerCopy.mRequestConfiguration = mRequestConfiguration == null ? null : mRequestConfiguration.copy();
    return layerCopy;
  }

  /**
   * The layer's refresh interval (in milliseconds).
   *
   * @return the layer's refresh interval (in milliseconds)
   */
  public long getRefreshInterval() {
    return mCoreWmsLayer.getRefreshInterval();
  }

  /**
   * Sets the layer's refresh interval in milliseconds.
   *
   * @param refreshIntervalMilliseconds the layer's new refresh interval in milliseconds
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    // Negative values are rejected; zero is passed through unchanged.
    Preconditions.checkNotNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    mCoreWmsLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  /**
   * Returns the WMS protocol version.
   *
   * @return the WMS protocol version
   *
   * @see WmsVersion
   */
  public WmsVersion getVersion() {
    return EnumConverter.toWmsVersion(mCoreWmsLayer.getVersion());
  }

  /**
   * Time-aware calls all delegate to the helper built in the constructor.
   */
  @Override
  public TimeExtent getFullTimeExtent() {
    return mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * Returns the time interval at which data is available.
   *
   * @return the time interval
   */
  @Override
  public TimeValue getTimeInterval() {
    return mTimeAwareImpl.getTimeInterval();
  }

  /**
   * Returns the time offset.
   *
   * @return the time offset
   */
  @Override
  public TimeValue getTimeOffset() {
    return mTimeAwareImpl.getTimeOffset();
  }

  /**
   * Returns true if time filtering is enabled.
   *
   * @return the time filtering state
   */
  @Override
  public boolean isTimeFilteringEnabled() {
    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * Enables or disables time filtering.
   *
   * @param isTimeFilteringEnabled True to enable false to disable time filtering
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean isTimeFilteringEnabled) {
    mTimeAwareImpl.setIsTimeFilteringEnabled(isTimeFilteringEnabled);
  }

  @Override
  public boolean isTimeFilteringSupported() {
    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * Sets the time offset.
   *
   * @param timeOffset the time offset
   */
  @Override
  public void setTimeOffset(TimeValue timeOffset) {
    mTimeAwareImpl.setTimeOffset(timeOffset);
  }

  @Override
  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    mTimeAwareImpl.addFullTimeExtentChangedListener(listener);
  }

  @Override
  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    return mTimeAwareImpl.removeFullTimeExtentChangedListener(listener);
  }

  // Load and image requests are passed on to the request handler; any failure is reported back on the request.
  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
    // Returns null whenever the request could not be handed off. In that case the failure has
    // already been delivered through request.complete.
    ListenableFuture<?> result = null;
    try {
      if (request instanceof CoreLoadRequest || request instanceof CoreImageRequest) {
        result = RequestHandler.handleRequest(request, this);
      } else {
        // Any other request type is completed with this exception through the catch below, not
        // thrown to the caller.
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // Both handler failures and unsupported types end here, so the request is always completed
      // rather than left pending.
      request.complete(null, "", e);
    }
    return result;
  }

}
