package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.b.c;
import com.esri.arcgisruntime.internal.c.b;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageLayer;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.q.ai;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;

/**
 * Contains {@link ArcGISMapImageSublayer ArcGISMapImageSublayers} to display dynamic map images referenced by
 * their URL endpoint.
 */
public final class ArcGISMapImageLayer extends ImageAdjustmentLayer implements TimeAware,
    RemoteResource {

  /**
   * Builds a wrapper for a core layer that has none yet. It passes no portal item, so the item
   * comes from the core layer, and it passes false because the cache stores the result of this
   * callback itself.
   */
  private static final j.a<CoreArcGISMapImageLayer, ArcGISMapImageLayer> WRAPPER_CALLBACK =
      new j.a<CoreArcGISMapImageLayer, ArcGISMapImageLayer>() {
        @Override
        public ArcGISMapImageLayer wrap(CoreArcGISMapImageLayer layer) {
          return new ArcGISMapImageLayer(layer, null, false);
        }
      };

  /**
   * Keeps one wrapper per core layer, so repeated createFromInternal calls on the same core object
   * return the same Java instance and its cached fields.
   */
  private static final j<CoreArcGISMapImageLayer, ArcGISMapImageLayer> WRAPPER_CACHE =
      new j<>(WRAPPER_CALLBACK);

  private final CoreArcGISMapImageLayer mCoreArcGISMapImageLayer;
  private final c mTimeAwareImpl;

  private Credential mCredential;
  private ArcGISMapServiceInfo mMapServiceInfo;
  private List<ServiceFeatureTable> mServiceFeatureTables;
  private RequestConfiguration mRequestConfiguration;
  private final SublayerList mSublayers;

  /**
   * Returns an ArcGISMapImageLayer from an internal CoreArcGISMapImageLayer.
   *
   * @param coreArcGISMapImageLayer The internal CoreArcGISMapImageLayer object.
   */
  public static ArcGISMapImageLayer createFromInternal(
      CoreArcGISMapImageLayer coreArcGISMapImageLayer) {

    // A null core layer yields null rather than an empty wrapper.
    if (coreArcGISMapImageLayer != null) {
      return WRAPPER_CACHE.a(coreArcGISMapImageLayer);
    }
    return null;
  }

  /**
   * Private constructor used internally for caching and intrinsic creation.
   *
   * @param coreArcGisDynamicMapServiceLayer Internal reference to Core
   *                                         CoreArcGISMapImageLayer
   * @param cacheWrapper                     When true, wrapper will be added to the cache
   */
  private ArcGISMapImageLayer(CoreArcGISMapImageLayer coreArcGisDynamicMapServiceLayer,
      PortalItem portalItem, boolean cacheWrapper) {
    // The superclass must be built first. The fields below read mCoreArcGISMapImageLayer, so they
    // are set after it.
    super(coreArcGisDynamicMapServiceLayer);
    mCoreArcGISMapImageLayer = coreArcGisDynamicMapServiceLayer;
    // With no portal item supplied, the item is taken from the core layer; a caller-supplied item
    // is kept as given.
    if (portalItem == null) {
      mItem = com.esri.arcgisruntime.internal.q.j
          .a(mCoreArcGISMapImageLayer.P());
    } else {
      mItem = portalItem;
    }
    // Public constructors pass true so that a later createFromInternal on the same core layer
    // finds this instance instead of building a second wrapper. The cache callback passes false.
    if (cacheWrapper) {
      WRAPPER_CACHE.a(this, coreArcGisDynamicMapServiceLayer);
    }
    // Sublayers and time support are bound to the core layer once; these fields are final and are
    // never rebuilt, even after resetSublayers.
    mSublayers = new SublayerList(mCoreArcGISMapImageLayer.p());
    mTimeAwareImpl = new c(this, mCoreArcGISMapImageLayer);
  }

  /**
   * Creates a new ArcGISMapImageLayer instance from a PortalItem, which contains a reference to a Map Service.
   *
   * @param portalItem Item on a portal for which to get the MapImageService
   */
  public ArcGISMapImageLayer(PortalItem portalItem) {
    this(createCoreLayerFromPortalItem(portalItem), portalItem, true);
  }

  private static CoreArcGISMapImageLayer createCoreLayerFromPortalItem(PortalItem portalItem) {
    // The argument is checked before the core layer is built, because this runs inside the
    // this(...) call, ahead of any field setup.
    f.a(portalItem, "portalItem");
    return new CoreArcGISMapImageLayer(portalItem.getInternal());
  }

  /**
   * Creates a new ArcGISMapImageLayer instance from a URL.
   *
   * @param url URL for which to get the MapService
   */
  public ArcGISMapImageLayer(String url) {
    this(createCoreLayerFromUrl(url), null, true);
  }

  private static CoreArcGISMapImageLayer createCoreLayerFromUrl(String url) {
    f.a(url, "url");
    return new CoreArcGISMapImageLayer(url);
  }

  public ArcGISMapImageLayer copy() {
    // The copy is a new core object obtained through the cache. Credential and request
    // configuration live only on this wrapper, so they are copied by hand; service info, tables
    // and sublayer wrappers are not carried over.
    ArcGISMapImageLayer copy = ArcGISMapImageLayer.createFromInternal(
        (CoreArcGISMapImageLayer) mCoreArcGISMapImageLayer.V());
    copy.mCredential = mCredential == null ? null : mCredential.copy();
    copy.mRequestConfiguration = mRequestConfiguration == null ? null : mRequestConfiguration.copy();
    return copy;
  }

  /**
   * Gets the internal representation of the object.
   *
   * @exclude
   */
  @Override
  public CoreArcGISMapImageLayer getInternal() {
    return mCoreArcGISMapImageLayer;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Gets the request configuration.
   *
   * @see RequestConfiguration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the current geodatabase version.
   */
  public String getGeodatabaseVersion() {
    return mCoreArcGISMapImageLayer.j();
  }

  /**
   * Sets the geodatabase version for layers with associated dynamic workspace information.
   *
   * @param geodatabaseVersion new geodatabase version for layers
   */
  public void setGeodatabaseVersion(String geodatabaseVersion) {
    mCoreArcGISMapImageLayer.a(geodatabaseVersion);
  }

  /**
   * Gets the URI of the map image service.
   */
  @Override
  public String getUri() {
    return mCoreArcGISMapImageLayer.a();
  }

  /**
   * Gets the image format for the Map Image Layer. For example PNG.
   *
   * @see ImageFormat
   * @return imageFormat
   */
  public ImageFormat getImageFormat() {
    return com.esri.arcgisruntime.internal.q.j
        .a(mCoreArcGISMapImageLayer.m());
  }

  /**
   * Sets the image format for the Map Image Layer. For example PNG.
   *
   * @see ImageFormat
   */
  public void setImageFormat(ImageFormat imageFormat) {
    mCoreArcGISMapImageLayer.a(com.esri.arcgisruntime.internal.q.j.a(imageFormat));
  }

  /**
   * Gets the service information associated with the layer.
   */
  public ArcGISMapServiceInfo getMapServiceInfo() {
    // The service info is created on first call and then kept. It is not refreshed if the core
    // layer later changes.
    if (mMapServiceInfo == null) {
      mMapServiceInfo = ArcGISMapServiceInfo
          .createFromInternal(mCoreArcGISMapImageLayer.q());
    }
    return mMapServiceInfo;
  }

  /**
   * Gets the list of sublayers.
   *
   * @see SublayerList
   */
  public SublayerList getSublayers() {
    return mSublayers;
  }

  /**
   * Recreates all sublayers.
   */
  public void resetSublayers() {
    mCoreArcGISMapImageLayer.x();
  }

  /**
   * Gets the interval, in milliseconds, at which the map image service will refresh.
   *
   * @see #setRefreshInterval(long)
   * @return the millisecond refresh interval
   */
  public long getRefreshInterval() {
    return mCoreArcGISMapImageLayer.r();
  }

  /**
   * Sets the interval, in milliseconds, at which the map image service will refresh.
   *
   * @param refreshIntervalMilliSeconds the interval at which the map image service will refresh in milliseconds.
   */
  public void setRefreshInterval(long refreshIntervalMilliSeconds) {
    // The interval is validated before it is handed to the core layer.
    f.a(refreshIntervalMilliSeconds, "refreshIntervalMilliseconds");
    mCoreArcGISMapImageLayer.b(refreshIntervalMilliSeconds);
  }

  /**
   * Gets the list of ServiceFeatureTables in the MapImageLayer.
   *
   * @see ServiceFeatureTable
   */
  public List<ServiceFeatureTable> getTables() {
    // The table list is built once from the core layer and reused; later changes on the core side
    // are not picked up by this list.
    if (mServiceFeatureTables == null) {
      mServiceFeatureTables = ai
          .a(mCoreArcGISMapImageLayer.t());
    }
    return mServiceFeatureTables;
  }

  /**
   * Loads the {@link ServiceFeatureTable ServiceFeatureTables} and sublayers of this map service.
   */
  public ListenableFuture<Void> loadTablesAndLayersAsync() {
    // The future only signals completion and carries no value, so the converter always returns
    // null.
    return new b<Void>(mCoreArcGISMapImageLayer.w()) {
      @Override
      protected Void b(CoreElement element) {
        return null;
      }

    };
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TimeExtent getFullTimeExtent() {
    return mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TimeValue getTimeInterval() {
    return mTimeAwareImpl.getTimeInterval();
  }

  /**
   * {@inheritDoc}
   *
   * @param timeValue {@inheritDoc}
   */
  @Override
  public void setTimeOffset(TimeValue timeValue) {
    mTimeAwareImpl.setTimeOffset(timeValue);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TimeValue getTimeOffset() {
    return mTimeAwareImpl.getTimeOffset();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isTimeFilteringEnabled() {
    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * {@inheritDoc}
   *
   * @param isTimeFilterEnabled {@inheritDoc}
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean isTimeFilterEnabled) {
    mTimeAwareImpl.setIsTimeFilteringEnabled(isTimeFilterEnabled);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isTimeFilteringSupported() {
    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addFullTimeExtentChangedListener(
      FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    mTimeAwareImpl.addFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeFullTimeExtentChangedListener(
      FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    return mTimeAwareImpl.removeFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  /**
   * This method handles an internal request! This method should not be called outside of the API!
   *
   * @exclude
   */
  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest internalCoreRequest) {
    // Stays null if the request type is unsupported or handling throws; the failure is reported
    // through the request instead.
    ListenableFuture<?> result = null;
    try {
      switch (internalCoreRequest.n()) {
        // Load and image requests share one handler; any other request type is rejected.
        case LOADREQUEST:
        case IMAGEREQUEST:
          result = com.esri.arcgisruntime.internal.m.b.a(internalCoreRequest, this);
          break;
        default:
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // The exception is passed back to the core request with a null result and an empty message,
      // so the caller's future completes with the error rather than hanging.
      internalCoreRequest.a(null, "", e);
    }
    return result;
  }

  /**
   * Specifies the image format of the MapImageLayer.
   */
  public enum ImageFormat {
    /**
     * The image format associated with the map service.
     */
    DEFAULT,

    /**
     * The PNG image format associated with the map service.
     */
    PNG,

    /**
     * The PNG8 image format associated with the map service.
     */
    PNG8,

    /**
     * The PNG24 image format associated with the map service.
     */
    PNG24,

    /**
     * The PNG32 image format associated with the map service.
     */
    PNG32,

    /**
     * The JPEG image format associated with the map service.
     */
    JPG,

    /**
     * The JPEG_PNG image format associated with the map server.
     */
    JPG_PNG,

    /**
     * The BMP image format associated with the map service.
     */
    BMP,

    /**
     * The GIF image format associated with the map service.
     */
    GIF,

    /**
     * The TIFF image format associated with the map service.
     */
    TIFF,

    /**
     * Value is unknown.
     */
    UNKNOWN
  }
}
