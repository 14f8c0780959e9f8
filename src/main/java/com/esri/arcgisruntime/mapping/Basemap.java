package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.io.RequestContext;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.jni.CoreBasemap;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItemRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** 
 * A basemap is a styled collection of layers to be used as the background of a map. It is a {@link RemoteResource},
 * and can be loaded from a {@link PortalItem}. 
 * 
 */
public final class Basemap implements JsonSerializable, RemoteResource, Loadable  {

  /**
   * The selection of shortcut {@link Basemap}s.
   */
  public enum Type {
    /** Dark gray canvas basemap built from vector tiles. */
    DARK_GRAY_CANVAS_VECTOR,
    /** Imagery basemap. */
    IMAGERY,
    /** Imagery basemap with labels. */
    IMAGERY_WITH_LABELS,
    /** Imagery basemap with labels built from vector tiles. */
    IMAGERY_WITH_LABELS_VECTOR,
    /** Light gray canvas basemap. */
    LIGHT_GRAY_CANVAS,
    /** Light gray canvas basemap built from vector tiles. */
    LIGHT_GRAY_CANVAS_VECTOR,
    /** National Geographic basemap. */
    NATIONAL_GEOGRAPHIC,
    /** Navigation basemap built from vector tiles. */
    NAVIGATION_VECTOR,
    /** Oceans basemap. */
    OCEANS,
    /** OpenStreetMap basemap. */
    OPEN_STREET_MAP,
    /** Streets basemap. */
    STREETS,
    /** Streets basemap at night built from vector tiles. */
    STREETS_NIGHT_VECTOR,
    /** Streets basemap with relief built from vector tiles. */
    STREETS_WITH_RELIEF_VECTOR,
    /** Streets basemap built from vector tiles. */
    STREETS_VECTOR,
    /** Topographic basemap. */
    TOPOGRAPHIC,
    /** Terrain basemap with labels. */
    TERRAIN_WITH_LABELS,
    /** Terrain basemap with labels built from vector tiles. */
    TERRAIN_WITH_LABELS_VECTOR,
    /** Topographic basemap built from vector tiles. */
    TOPOGRAPHIC_VECTOR,
  }

  /**
   * Requests handed to PendingRequest are tracked here while their futures run; the list belongs
   * to this basemap alone.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  /**
   * One listener is kept for the whole life of the basemap, so every request the core raises goes
   * through handleCoreRequest.
   */
  private final CoreRequestRequiredListener mCoreRequestRequiredCallbackListener = new CoreRequestRequiredListener() {
    @Override public void requestRequired(CoreRequest request) {
      handleCoreRequest(request);
    }
  };

  private final CoreBasemap mCoreBasemap;
  private final LoadableInner mLoadableInner;
  private final LayerList mBaseLayers;
  private final LayerList mReferenceLayers;
  /**
   * Set by the portal-item and web-map constructors; otherwise getItem fills it lazily from the
   * core item.
   */
  private Item mItem;
  /**
   * Built lazily on first call and then reused, so the view is created once per basemap.
   */
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Initializes a new, empty instance of the Basemap class.
   */
  public Basemap() {
    this(new CoreBasemap());
  }

  /**
   * Initializes a new Basemap from the specified layer.
   *
   * @param layer layer to use in the created basemap
   */
  public Basemap(Layer layer) {
    // The layer lists are built in the private constructor, so they exist before the layer is
    // added. A null layer leaves the basemap empty.
    this(new CoreBasemap());
    if (layer != null) {
      mBaseLayers.add(layer);
    }
  }

  /**
   * Initializes a new Basemap from base and reference layers.
   *
   * @param baseLayers base layers to include in the created basemap
   * @param referenceLayers reference layers to include in the created basemap
   */
  public Basemap(Iterable<Layer> baseLayers, Iterable<Layer> referenceLayers) {
    // Either iterable may be null and is then skipped. Layers are added in iteration order, base
    // layers before reference layers.
    this(new CoreBasemap());
    if (baseLayers != null) {
      for (Layer layer : baseLayers) {
        mBaseLayers.add(layer);
      }
    }
    if (referenceLayers != null) {
      for (Layer layer : referenceLayers) {
        mReferenceLayers.add(layer);
      }
    }
  }

  /**
   * Initializes a new instance of the Basemap class from the online resource specified by the portal item.
   *
   * @param portalItem Item to retrieve the basemap from
   */
  public Basemap(PortalItem portalItem) {
    // The null check runs inside the static helper because a call to this(...) must come first in
    // a constructor.
    this(createCoreBasemapFromPortalItem(portalItem));
    mItem = portalItem;
  }

  private static CoreBasemap createCoreBasemapFromPortalItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreBasemap(portalItem.getInternal());
  }
  
  /**
   * Initializes a new instance of the Basemap class from the web map at the specified URL.
   *
   * @param webMapUrl Url of a web map to load the basemap from
   */
  public Basemap(String webMapUrl) {
    this(createCoreBasemapFromUrl(webMapUrl));
    // A core basemap built from a URL must report a portal item; anything else is rejected after
    // the core object has already been created.
    final CoreItem item = mCoreBasemap.getItem();
    if (!(item instanceof CorePortalItem)) {
      throw new IllegalArgumentException("Unable to instantiate Basemap from this webMapUrl");
    }
    mItem = PortalItem.createFromInternal((CorePortalItem) item);
  }

  /**
   * Checks for null before the string reaches the core, since the check cannot run ahead of
   * this(...).
   */
  private static CoreBasemap createCoreBasemapFromUrl(String webMapUrl) {
    Preconditions.checkNotNull(webMapUrl, "webMapUrl");
    return new CoreBasemap(webMapUrl);
  }

  /**
   * Initializes a new instance of the Basemap class from a {@link BasemapStyle}.
   * 
   * @param basemapStyle style to use as the basemap
   */
  public Basemap(BasemapStyle basemapStyle) {
    this(createCoreBasemapFromStyle(basemapStyle));
  }

  private static CoreBasemap createCoreBasemapFromStyle(BasemapStyle basemapStyle) {
    Preconditions.checkNotNull(basemapStyle, "basemapStyle");
    return new CoreBasemap(EnumConverter.toCoreBasemapStyle(basemapStyle));
  }

  /**
   * Returns the current load status.
   *
   * @return the load status
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns an {@link ArcGISRuntimeException} giving more details if the load attempt failed.
   *
   * @return the load error
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * Starts loading the object.
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Retries loading this object.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Cancels loading the object.
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Adds a listener to handle the case where the object asynchronously attempts to load.
   *
   * @param listener the listener
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Removes the specified done listener.
   *
   * @param listener listener to remove
   * 
   * @return false if it wasn't attached
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Adds a {@link LoadStatusChangedListener}.
   *
   * @param listener listener to add
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Removes the specified {@link LoadStatusChangedListener}.
   *
   * @param listener listener to remove
   * 
   * @return false if it wasn't attached
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Gets the base layers of this basemap.
   *
   * @return base layers
   */
  public LayerList getBaseLayers() {
    return mBaseLayers;
  }

  /**
   * Gets the reference layers of this basemap.
   *
   * @return reference layers
   */
  public LayerList getReferenceLayers() {
    return mReferenceLayers;
  }

  /**
   * Gets the title of the basemap.
   *
   * @return title of the basemap
   */
  public String getName() {
    return mCoreBasemap.getName();
  }

  /**
   * Sets the title of the basemap.
   *
   * @param value title of basemap
   */
  public void setName(String value) {
    mCoreBasemap.setName(value);
  }

  /**
   * Gets the item for this object (may be null).
   */
  public Item getItem() {
    // A null core item gives a null mItem, so the conversion is tried again on every call until it
    // returns a value.
    if (mItem == null) {
      mItem = EnumConverter.toItem(mCoreBasemap.getItem());
    }
    return mItem;
  }

  /**
   * Creates an imagery basemap.
   */
  public static Basemap createImagery() {
    return fromCoreBasemap(CoreBasemap.createImagery());
  }

  /**
   * Creates an imagery basemap with labels.
   */
  public static Basemap createImageryWithLabels() {
    return fromCoreBasemap(CoreBasemap.createImageryWithLabels());
  }

  /**
   * Creates an imagery basemap with labels built from vector tiles.
   */
  public static Basemap createImageryWithLabelsVector() {
    return fromCoreBasemap(CoreBasemap.createImageryWithLabelsVector());
  }

  /**
   * Creates a light gray canvas basemap.
   */
  public static Basemap createLightGrayCanvas() {
    return fromCoreBasemap(CoreBasemap.createLightGrayCanvas());
  }

  /**
   * Creates a light gray canvas basemap built from vector tiles.
   */
  public static Basemap createLightGrayCanvasVector() {
    return fromCoreBasemap(CoreBasemap.createLightGrayCanvasVector());
  }

  /**
   * Creates a dark gray canvas basemap built from vector tiles.
   */
  public static Basemap createDarkGrayCanvasVector() {
    return fromCoreBasemap(CoreBasemap.createDarkGrayCanvasVector());
  }

  /**
   * Creates a National Geographic basemap.
   */
  public static Basemap createNationalGeographic() {
    return fromCoreBasemap(CoreBasemap.createNationalGeographic());
  }

  /**
   * Creates a navigation basemap built from vector tiles.
   */
  public static Basemap createNavigationVector() {
    return fromCoreBasemap(CoreBasemap.createNavigationVector());
  }

  /**
   * Creates an oceans basemap.
   */
  public static Basemap createOceans() {
    return fromCoreBasemap(CoreBasemap.createOceans());
  }

  /**
   * Creates an OpenStreetMap basemap.
   */
  public static Basemap createOpenStreetMap() {
    return fromCoreBasemap(CoreBasemap.createOpenStreetMap());
  }

  /**
   * Creates a streets basemap.
   */
  public static Basemap createStreets() {
    return fromCoreBasemap(CoreBasemap.createStreets());
  }

  /**
   * Creates a streets basemap built from vector tiles.
   */
  public static Basemap createStreetsVector() {
    return fromCoreBasemap(CoreBasemap.createStreetsVector());
  }

  /**
   * Creates a streets basemap styled for night, built from vector tiles.
   */
  public static Basemap createStreetsNightVector() {
    return fromCoreBasemap(CoreBasemap.createStreetsNightVector());
  }

  /**
   * Creates a streets basemap with relief, built from vector tiles.
   */
  public static Basemap createStreetsWithReliefVector() {
    return fromCoreBasemap(CoreBasemap.createStreetsWithReliefVector());
  }

  /**
   * Creates a terrain basemap with labels.
   */
  public static Basemap createTerrainWithLabels() {
    return fromCoreBasemap(CoreBasemap.createTerrainWithLabels());
  }

  /**
   * Creates a terrain basemap with labels built from vector tiles.
   */
  public static Basemap createTerrainWithLabelsVector() {
    return fromCoreBasemap(CoreBasemap.createTerrainWithLabelsVector());
  }

  /**
   * Creates a topographic basemap.
   */
  public static Basemap createTopographic() {
    return fromCoreBasemap(CoreBasemap.createTopographic());
  }

  /**
   * Creates a topographic basemap built from vector tiles.
   */
  public static Basemap createTopographicVector() {
    return fromCoreBasemap(CoreBasemap.createTopographicVector());
  }

  /**
   * Returns a new Basemap instance from its JSON representation.
   *
   * @param json string containing the JSON representation of a Basemap
   *
   * @return the deserialized Basemap if successful, otherwise null
   */
  public static Basemap fromJson(String json) {
    Preconditions.checkNotNull(json, "json");

    final CoreBasemap coreBasemap = CoreBasemap.fromJSON(json);
    // A core that cannot parse the JSON returns null, and that null is passed back to the caller
    // instead of an exception.
    return coreBasemap == null ? null : fromCoreBasemap(coreBasemap);
  }

  /**
   * Returns a string containing a JSON representation of this Basemap.
   * 
   * @return the JSON representation of the Basemap
   */
  @Override
  public String toJson() {
    return mCoreBasemap.toJSON();
  }

  /**
   * Gets a collection of JSON key-value pairs not recognized by the API.
   * 
   * @return a collection of JSON key-value pairs not recognized by the API
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      // A read-only view over the core's map, cached after the first call.
      mUnknownJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreBasemap.getUnknownJSON()));
    }
    return mUnknownJson;
  }

  /**
   * Gets a collection of JSON key-value pairs deserialized from the app but not supported on the current platform.
   *
   * @return a collection of JSON key-value pairs not supported on current platform
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreBasemap.getUnsupportedJSON()));
    }
    return mUnsupportedJson;
  }

  /**
   * Creates a deep copy of this Basemap.
   * 
   * @return Basemap A deep copy of this Basemap.
   */
  public Basemap copy() {
    // The copy gets its own wrappers and load state. It keeps no credential, request configuration
    // or cached item from this basemap.
    return fromCoreBasemap(mCoreBasemap.copy());
  }

  /**
   * Gets the identifier Url for this {@link RemoteResource}.
   */
  @Override
  public String getUri() {
    return mCoreBasemap.getURI();
  }

  /**
   * Gets a credential to send with HTTP requests for this {@link RemoteResource}.
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Sets a credential to send with HTTP requests for this {@link RemoteResource}.
   */
  @Override
  public void setCredential(Credential credential) {
    this.mCredential = credential;
  }

  /**
   * Gets the request configuration to modify specific HTTP request based on URL.
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Sets the request configuration to modify specific HTTP request based on URL.
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    this.mRequestConfiguration = requestConfiguration;
  }

  public CoreBasemap getInternal() {
    return mCoreBasemap;
  }

  public static Basemap createFromInternal(CoreBasemap coreBasemap) {
    // Null in gives null out, so callers can pass through a core value that may be missing.
    return coreBasemap != null ? new Basemap(coreBasemap) : null;
  }

  private Basemap(CoreBasemap coreBasemap) {
    mCoreBasemap = coreBasemap;
    // Every request the core raises while loading is sent to mCoreRequestRequiredCallbackListener.
    mLoadableInner = new LoadableInner(this, coreBasemap, mCoreRequestRequiredCallbackListener);
    mBaseLayers = new LayerList(coreBasemap.getBaseLayers());
    mReferenceLayers = new LayerList(coreBasemap.getReferenceLayers());
    // Fills both lists from the core so that layers already inside a core basemap show up at once.
    initLayers();
  }

  /**
   * Every request ends in one of two ways: it is released here, or it is handed to a
   * PendingRequest. Nothing else takes ownership of it.
   */
  private void handleCoreRequest(CoreRequest coreRequest) {
    ListenableFuture<?> future = null;
    try {
      try {
        if (coreRequest instanceof CorePortalItemRequest) {
          // Only portal-item requests for a non-local item are dispatched. Every other case fails,
          // and the core gets the exception as its response.
          if (mItem instanceof LocalItem) {
            throw new UnsupportedOperationException("Not implemented");
          } else {
            // without own credential or configuration, use those of the item's portal
            if (mItem != null && mCredential == null && mRequestConfiguration == null) {
              // This cast assumes that any non-null, non-local item is a PortalItem.
              Credential credential = ((PortalItem) mItem).getPortal().getCredential();
              RequestConfiguration requestConfiguration = ((PortalItem) mItem).getPortal().getRequestConfiguration();
              future = RequestDispatcher.dispatch(coreRequest, new RequestContext(coreRequest.getUrl(), credential, requestConfiguration));
            } else {
              future = RequestDispatcher.dispatch(coreRequest, this);
            }
          }
        } else {
          throw new UnsupportedOperationException("Not implemented");
        }
      } catch (Exception e) {
        // Failures become an error response to the core rather than an exception thrown to the
        // caller; future stays null, so the request is released below.
        coreRequest.respond(null, "", e);
      }
    } catch (Throwable t) {
      // If even respond throws, the request is still released before the error is passed on.
      coreRequest.release();
      throw t;
    }
    if (future == null) {
      coreRequest.release();
    } else {
      new PendingRequest(coreRequest, future, mPendingRequests).execute();
    }
  }

  private static Basemap fromCoreBasemap(CoreBasemap coreBasemap) {
    final Basemap basemap = new Basemap(coreBasemap);
    // The constructor has already refreshed the lists; a core that is already loaded gets a second
    // refresh.
    if (basemap.getLoadStatus() == LoadStatus.LOADED) {
      basemap.initLayers();
    }
    return basemap;
  }

  /**
   * Refreshes the base and reference layer lists from the underlying core basemap.
   */
  void initLayers() {
    mBaseLayers.refresh();
    mReferenceLayers.refresh();
  }
}
