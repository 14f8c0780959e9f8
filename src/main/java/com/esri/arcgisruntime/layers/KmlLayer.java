package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.resource.SimpleRemoteResource;
import com.esri.arcgisruntime.internal.time.TimeAwareImpl;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.ogc.kml.KmlDataset;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * A Layer that shows the contents of a KML document.
 */
public final class KmlLayer extends Layer implements TimeAware {

  /**
   * Wraps an uncached core layer together with a dataset wrapper built from its core dataset. The
   * false flag stops the constructor from adding to the cache, which handles that itself.
   */
  private static final WrapperCache.Callback<CoreKMLLayer, KmlLayer> WRAPPER_CALLBACK =
      new WrapperCache.Callback<CoreKMLLayer, KmlLayer>() {

    @Override
    public KmlLayer wrap(CoreKMLLayer coreKMLLayer) {

      return new KmlLayer(coreKMLLayer, KmlDataset.createFromInternal(coreKMLLayer.getDataset()), false);
    }
  };
  private final CoreKMLLayer mCoreKMLLayer;
  private KmlDataset mKmlDataset;

  /**
   * Cache of all {@link KmlLayer} wrappers, keyed by their core layer.
   */
  private static final WrapperCache<CoreKMLLayer, KmlLayer> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  /**
   * Implementation of {@link TimeAware} methods
   */
  private final TimeAwareImpl mTimeAwareImpl;

  /**
   * Rejects a null dataset before a core layer is built from it.
   */
  private static CoreKMLLayer createCoreLayerFromDataset(KmlDataset kmlDataset) {

    Preconditions.checkNotNull(kmlDataset, "kmlDataset");
    return new CoreKMLLayer(kmlDataset.getInternal());
  }

  private static CoreKMLLayer createCoreLayerFromPortalItem(PortalItem portalItem) {

    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreKMLLayer(portalItem.getInternal());
  }

  /**
   * Creates a KML layer from a dataset.
   *
   * @param kmlDataset dataset to show
   */
  public KmlLayer(KmlDataset kmlDataset) {

    // This call selects the dataset overload of the private constructor, so the given dataset is
    // returned by getDataset without a new wrapper.
    this(createCoreLayerFromDataset(kmlDataset), kmlDataset, true);
  }

  /**
   * Creates a KML layer from a portal item.
   *
   * @param portalItem portal item to show
   */
  public KmlLayer(PortalItem portalItem) {

    // This call selects the portal item overload, so mItem is the given item and the dataset is
    // built lazily on first request.
    this(createCoreLayerFromPortalItem(portalItem), portalItem, true);
  }

  /**
   * Constructs a KML layer from a given core KML layer.
   *
   * @param coreKMLLayer core KML layer
   */
  private KmlLayer(CoreKMLLayer coreKMLLayer, KmlDataset kmlDataset, boolean addToCache) {

    // The item is read from the core layer here because this path is not given a portal item.
    super(coreKMLLayer);
    mCoreKMLLayer = coreKMLLayer;

    mKmlDataset = kmlDataset;
    mItem = EnumConverter.toItem(coreKMLLayer.getItem());
    if (addToCache) {
      WRAPPER_CACHE.add(this, mCoreKMLLayer);
    }

    // Initialize TimeAware impl
    mTimeAwareImpl = new TimeAwareImpl(this, coreKMLLayer);
  }

  /**
   * Constructs a KML layer from a given core KML layer.
   *
   * @param coreKMLLayer core KML layer
   */
  private KmlLayer(CoreKMLLayer coreKMLLayer, PortalItem item, boolean addToCache) {

    // mKmlDataset stays null on this path until getDataset fills it.
    super(coreKMLLayer);
    mCoreKMLLayer = coreKMLLayer;

    mItem = item;

    if (addToCache) {
      WRAPPER_CACHE.add(this, mCoreKMLLayer);
    }

    // Initialize TimeAware impl
    mTimeAwareImpl = new TimeAwareImpl(this, coreKMLLayer);
  }

  /**
   * Gets the dataset backing this KML layer.
   *
   * @return kml dataset
   */
  public KmlDataset getDataset() {

    // Built lazily and kept, so later calls return the same wrapper instance.
    if (mKmlDataset == null) {
      mKmlDataset = KmlDataset.createFromInternal(mCoreKMLLayer.getDataset());
    }
    return mKmlDataset;
  }

  /**
   * Create a new KML layer instance from a core KML layer.
   *
   * @param coreKMLLayer KML layer core object
   * @return a KML layer wrapping around a given core KML layer
   */
  public static KmlLayer createFromInternal(CoreKMLLayer coreKMLLayer) {

    // A null core layer gives null. Otherwise the shared wrapper for that core layer is returned.
    return coreKMLLayer != null ? WRAPPER_CACHE.getOrCreate(coreKMLLayer) : null;
  }

  /**
   * The full time extent for data records within this time-aware object.
   *
   * @return the full time extent
   */
  @Override
  public TimeExtent getFullTimeExtent() {

    return mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * The regular time intervals into which the full time extent is divided.
   *
   * @return the time interval
   */
  @Override
  public TimeValue getTimeInterval() {

    return mTimeAwareImpl.getTimeInterval();
  }

  /**
   * When representing time-aware data, this is the value of the reference time used to align the data records in a
   * stack of layers.
   *
   * @return the reference timestamp
   */
  @Override
  public TimeValue getTimeOffset() {

    return mTimeAwareImpl.getTimeOffset();
  }

  /**
   * Whether the layer is filtered by time.
   *
   * @return true if time filtering is enabled
   */
  @Override
  public boolean isTimeFilteringEnabled() {

    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * Sets whether time filtering is enabled for this object.
   *
   * @param isTimeFilteringEnabled true to enable time filtering, otherwise false
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean isTimeFilteringEnabled) {

    mTimeAwareImpl.setIsTimeFilteringEnabled(isTimeFilteringEnabled);
  }

  /**
   * Whether time filtering is supported by this layer.
   *
   * @return true if time filtering is supported
   */
  @Override
  public boolean isTimeFilteringSupported() {

    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * Sets the TimeOffset of the time value. The new timeValue will replace the current one.
   *
   * @param timeValue intervals from the time zero
   */

  @Override
  public void setTimeOffset(TimeValue timeValue) {

    mTimeAwareImpl.setTimeOffset(timeValue);
  }

  /**
   * Adds a listener to be notified when the TimeExtent changes.
   *
   * @param listener listener to be notified when the full time extent changes
   */
  @Override
  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {

    mTimeAwareImpl.addFullTimeExtentChangedListener(listener);
  }

  /**
   * Removes a listener from those to be notified when the TimeExtent changes.
   *
   * @param listener listener to remove
   * @return true if the listener was successfully removed
   */
  @Override
  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {

    return mTimeAwareImpl.removeFullTimeExtentChangedListener(listener);
  }

  /**
   * Obtains the wrapped internal SDK object.
   *
   * @return the core SDK object that backs this wrapper
   */
  @Override
  public CoreKMLLayer getInternal() {

    return mCoreKMLLayer;
  }

  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {

    // Stays null if the request cannot be started, so the base class finishes the request without
    // a response.
    ListenableFuture future = null;

    try {
      // Only load requests are served. They are fetched through a plain resource built from the
      // request URI, with null for the other two arguments, so no layer credential or
      // configuration is passed. Other request types fail the core request.
      switch (coreRequest.getRequestType()) {
        case LOADREQUEST:
          future = RequestExecutor.execute(coreRequest, new SimpleRemoteResource(coreRequest.getUri(), null, null));
          break;
        default:
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // Failures are passed to the core request as its response instead of being thrown to the
      // caller.
      coreRequest.setResponse(null, "", e);
    }

    return future;
  }
}
