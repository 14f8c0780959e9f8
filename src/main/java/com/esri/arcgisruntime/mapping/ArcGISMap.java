package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.c.i;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.h.c;
import com.esri.arcgisruntime.internal.h.d;
import com.esri.arcgisruntime.internal.i.a_2;
import com.esri.arcgisruntime.internal.i.b_2;
import com.esri.arcgisruntime.internal.jni.CoreBasemap;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CoreMap;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.df;
import com.esri.arcgisruntime.internal.jni.eq;
import com.esri.arcgisruntime.internal.jni.gz;
import com.esri.arcgisruntime.internal.jni.s;
import com.esri.arcgisruntime.internal.l.t;
import com.esri.arcgisruntime.internal.m.a;
import com.esri.arcgisruntime.internal.m.b;
import com.esri.arcgisruntime.internal.q.ai;
import com.esri.arcgisruntime.internal.q.ak;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.m;
import com.esri.arcgisruntime.internal.q.v;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;
import com.esri.arcgisruntime.utilitynetworks.UtilityNetwork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * A map. Contains a basemap, a collection of operational (data) layers, tables, bookmarks and a scale.
 * Contains methods to load and save the map.
 */
public final class ArcGISMap implements JsonSerializable, Loadable {
  private static final String EXCEPTION_MSG_MAP_ITEM_MUST_BE_A_PORTALITEM = "Map must have a PortalItem object before "
      + "calling save()";
  private static final String EXCEPTION_MSG_MAP_MUST_BE_LOADED = "Map must be loaded before calling this method";
  private static final String EXCEPTION_MSG_INVALID_LOD_ARG = "levelOfDetail must not be less than zero";

  private final CoreMap mCoreMap;
  private final c mLoadableInner;
  private final List<a_2> mBasemapChangedListeners = new CopyOnWriteArrayList<>();
  private final List<a> mPendingRequests = new ArrayList<>();

  private LoadSettings mLoadSettings;
  private Item mItem;
  private Basemap mBasemap;
  private Basemap mOldBasemap;
  private SpatialReference mSpatialReference;
  private Viewpoint mInitialViewpoint;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  private List<TransportationNetworkDataset> mTransportationNetworks = null;

  /**
   * Runs when the core map reports a basemap change. The event's old basemap is the wrapper saved
   * by setBasemap when there is one. Otherwise a wrapper is built from the core basemap passed in,
   * so listeners always get a non-null Basemap object whenever the core supplies one.
   */
  private final s mCoreBasemapChangedCallbackListener = new s() {
    @Override
    public void a(CoreBasemap coreBasemap) {
      Basemap oldBasemap;
      if (mOldBasemap == null) {
        oldBasemap = Basemap.createFromInternal(coreBasemap);
      } else {
        oldBasemap = mOldBasemap;
        // A saved wrapper already stands for the old basemap, so the core object passed in goes
        // unused beyond this call.
        if (coreBasemap != null) {
          coreBasemap.I();
        }
      }

      BasemapChangedEvent event = new BasemapChangedEvent(ArcGISMap.this, oldBasemap);
      // The listener list is a CopyOnWriteArrayList. A listener may therefore add or remove
      // listeners during this loop without a ConcurrentModificationException, and such changes
      // take effect from the next event.
      for (a_2 listener : mBasemapChangedListeners) {
        listener.a(event);
      }
    }
  };

  private final LayerList mOperationalLayers;
  private final List<FeatureTable> mTables;
  private final BookmarkList mBookmarks;
  private final ak<UtilityNetwork> mUtilityNetworks;

  /**
   * Used by WRAPPER_CACHE to build a wrapper for a core map it has not seen. It passes addToCache
   * as false because the cache registers the new wrapper itself, and registering it twice is
   * avoided.
   */
  private final static j.a<CoreMap, ArcGISMap> WRAPPER_CALLBACK = new j.a() {

    @Override
    public Object wrap(df coreObject) {
      return wrapMap((CoreMap) coreObject);
    }

    public ArcGISMap wrapMap(CoreMap coreObject) {
      return new ArcGISMap(coreObject, null, false);
    }
  };

  /**
   * Maps each CoreMap to a single ArcGISMap. This lets createFromInternal hand back the same
   * wrapper, with its listeners and cached fields, for the same core object.
   */
  private final static j<CoreMap, ArcGISMap> WRAPPER_CACHE = new j<>(WRAPPER_CALLBACK);

  /**
   * Shared by every constructor. The done-loading runnable below reads fields that are only
   * assigned further down. That works only because it runs after loading finishes, which is after
   * the constructor has returned. The basemap callback is hooked up once the lists exist, and the
   * map goes into the cache last, so no one can reach a half-built wrapper through the cache.
   */
  private ArcGISMap(CoreMap coreMap, Basemap basemap, boolean addToCache) {
    mCoreMap = coreMap;
    mBasemap = basemap;

    mLoadableInner = new c(this, coreMap, new gz() {
      @Override
      public void requestRequired(CoreRequest request) {
        handleLoadRequest(request);
      }
    });

    // On a successful load, this creates the basemap wrapper if needed and then notifies the
    // basemap, the layer list and the utility network list. On a failed or cancelled load it does
    // nothing.
    mLoadableInner.a(new Runnable() {
      @Override
      public void run() {
        if (getLoadStatus() == LoadStatus.LOADED) {
          ensureBasemapLoaded();
          mBasemap.initLayers();
          mOperationalLayers.a();

          mUtilityNetworks.a();

          for (int i = 0; i < mTables.size(); ++i) {
            FeatureTable table = mTables.get(i);
          }
        }
      }
    });

    mOperationalLayers = new LayerList(coreMap.r());
    mTables = new v<>(coreMap.u());
    mBookmarks = new BookmarkList(coreMap.j());
    mUtilityNetworks = new ak<>(coreMap.y());

    coreMap.a(mCoreBasemapChangedCallbackListener);

    if (addToCache) {
      WRAPPER_CACHE.a(this, coreMap);
    }
  }

  /**
   * Creates an empty map with no basemap.
   */
  public ArcGISMap() {
    this(new CoreMap(), null, true);
  }

  /**
   * Creates a map from the given {@link Basemap}.
   *
   * @param basemap the basemap for this ArcGISMap
   * @see Basemap
   */
  public ArcGISMap(Basemap basemap) {
    this(new CoreMap(getCoreBasemap(basemap)), basemap, true);
  }

  /**
   * Creates a map with a basemap of the specified {@link Basemap.Type}.
   *
   * @param basemapType the Basemap.Type for this ArcGISMap
   * @param latitude    latitude
   * @param longitude   longitude
   * @param levelOfDetail   level of detail, must not be less than zero
   */
  public ArcGISMap(Basemap.Type basemapType, double latitude, double longitude, int levelOfDetail) {
    this(new CoreMap(com.esri.arcgisruntime.internal.q.j.a(basemapType), latitude, longitude,
         validateLevelOfDetail(levelOfDetail)), null, true);
    ensureBasemapLoaded();
  }

  /**
   * Creates a map with a basemap of the specified {@link BasemapStyle}.
   *
   * @param basemapStyle the BasemapStyle for this ArcGISMap
   * @see Basemap
   */
  public ArcGISMap(BasemapStyle basemapStyle) {
    this(createCoreMapFromStyle(basemapStyle), null, true);
  }

  private static CoreMap createCoreMapFromStyle(BasemapStyle basemapStyle) {
    f.a(basemapStyle, "basemapStyle");
    return new CoreMap(com.esri.arcgisruntime.internal.q.j.a(basemapStyle));
  }

  /**
   * Creates a map from the specified {@link PortalItem}. To load a map from a {@code PortalItem}:
   * <ol>
   * <li> Instantiate an {@code ArcGISMap} with the desired {@code PortalItem}.</li>
   * <li> Call {@link #loadAsync() map.loadAsync()}</li>
   * <li> Implement a {@link Runnable} as a listener for when the map has been loaded using
   * {@link #addDoneLoadingListener(Runnable) map.addDoneLoadingListener(Runnable)}.</li>
   * <li> Once the map returns as loaded, you are ready to use it.</li>
   * </ol><br/>
   *
   * @param portalItem the PortalItem for this ArcGISMap
   * @see PortalItem
   */
  public ArcGISMap(PortalItem portalItem) {
    this(createCoreMapFromPortalItem(portalItem), null, true);
    mItem = portalItem;
    ensureBasemapLoaded();
  }

  private static CoreMap createCoreMapFromPortalItem(PortalItem portalItem) {
    f.a(portalItem, "portalItem");
    return new CoreMap(portalItem.getInternal());
  }

  /**
   * Creates an empty map with the provided {@link SpatialReference}.
   *
   * @param spatialReference the SpatialReference for this ArcGISMap
   * @see SpatialReference
   */
  public ArcGISMap(SpatialReference spatialReference) {
    // A null spatial reference is passed to the core as null. In that case getSpatialReference
    // later reads the value from the core.
    this(new CoreMap(spatialReference != null ? spatialReference.getInternal() : null), null, true);
    mSpatialReference = spatialReference;
    ensureBasemapLoaded();
  }

  /**
   * Creates a map from a Web Map Url. To load a map from a Webmap Url:
   * <ol>
   * <li> Instantiate an {@code ArcGISMap} with the desired webmap url.</li>
   * <li> Call {@link #loadAsync() map.loadAsync()}</li>
   * <li> Implement a {@link Runnable} as a listener for when the map has been loaded using
   * {@link #addDoneLoadingListener(Runnable) map.addDoneLoadingListener(Runnable)}.</li>
   * <li> Once the map returns as loaded, you are ready to use it.</li>
   * </ol><br/>
   *
   * @param webMapUrl the WebMap Url for this ArcGISMap
   */
  public ArcGISMap(String webMapUrl) {
    // A web map URL must resolve to a portal item. Any other item type is rejected here, after the
    // core map has already been created.
    this(createCoreMapFromUrl(webMapUrl), null, true);
    CoreItem coreItem = mCoreMap.m();
    if (!(coreItem instanceof CorePortalItem)) {
      throw new IllegalArgumentException("Unable to instantiate ArcGISMap from this webMapUrl");
    }
    mItem = PortalItem.createFromInternal((CorePortalItem) coreItem);
    ensureBasemapLoaded();
  }

  private static CoreMap createCoreMapFromUrl(String webMapUrl) {
    f.a(webMapUrl, "webMapUrl");
    return new CoreMap(webMapUrl);
  }

  /**
   * Zero is accepted, and only negative values throw.
   */
  private static int validateLevelOfDetail(int levelOfDetail) {
    if (levelOfDetail < 0) {
      throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_LOD_ARG);
    }
    return levelOfDetail;
  }

  private static CoreBasemap getCoreBasemap(Basemap basemap) {
    f.a(basemap, "basemap");
    return basemap.getInternal();
  }

  // region: -------------- Methods related to the Loadable interface --------------

  /**
   * {@inheritDoc}
   *
   * @return {@inheritDoc}
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * {@inheritDoc}
   *
   * @return {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * {@inheritDoc}
   *
   * @param runnable {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   *
   * @param runnable {@inheritDoc}
   * @return {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   *
   * @param loadStatusChangedListener {@inheritDoc}
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   *
   * @param loadStatusChangedListener {@inheritDoc}
   * @return {@inheritDoc}
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  // endregion

  // region: -------------- Methods related to map properties --------------

  /**
   * Gets the viewpoint used to display this map the first time it is opened. If no viewpoint has been set, the
   * viewpoint from the loaded data is returned once the map is loaded.
   *
   * @return the initial viewpoint or null if not set
   * @see Viewpoint
   */
  public Viewpoint getInitialViewpoint() {
    // Until the map is loaded, this returns null unless a viewpoint was set. After loading, the
    // core value is read once and cached, and later calls return the cached object.
    if (mInitialViewpoint == null && getLoadStatus() == LoadStatus.LOADED) {
      mInitialViewpoint = Viewpoint.createFromInternal(mCoreMap.l());
    }
    return mInitialViewpoint;
  }

  /**
   * Sets the initial viewpoint. This value is used when the map is saved.
   *
   * @param viewpoint the viewpoint to set
   */
  public void setInitialViewpoint(Viewpoint viewpoint) {
    // Store a reference in this map.
    mInitialViewpoint = viewpoint;

    // Set the value in the native API.
    mCoreMap.a(viewpoint != null ? viewpoint.getInternal() : null);
  }

  /**
   * Gets the minimum scale at which the map can be viewed.
   *
   * @return the minimum scale
   */
  public double getMinScale() {
    return mCoreMap.p();
  }

  /**
   * Sets the minimum scale at which the map can be viewed. Limits the minimum scale by which the map can be zoomed out.
   *
   * @param minScale the minimum scale.
   */
  public void setMinScale(double minScale) {
    f.a(minScale, "minScale");
    mCoreMap.b(minScale);
  }

  /**
   * Gets the maximum scale at which the map can be viewed.
   *
   * @return the maximum scale
   */
  public double getMaxScale() {
    return mCoreMap.o();
  }

  /**
   * Sets the maximum scale at which the map can be viewed. Limits the maximum scale by which the map can be zoomed in.
   *
   * @param maxScale the maximum scale
   */
  public void setMaxScale(double maxScale) {
    f.a(maxScale, "maxScale");
    mCoreMap.a(maxScale);
  }

  /**
   * Gets the scale at which symbols, text and annotations are drawn in the map.
   *
   * @return the reference scale
   */
  public double getReferenceScale() {
    return mCoreMap.s();
  }

  /**
   * Sets the scale at which symbols, text and annotations are drawn in the map.
   *
   * @param referenceScale the reference scale.
   */
  public void setReferenceScale(double referenceScale) {
    f.a(referenceScale, "referenceScale");
    mCoreMap.c(referenceScale);
  }

  /**
   * Gets the set of metadata which is used to define a map item in a {@link Portal} and which can be stored in a
   * {@link PortalItem}. Returns null if this map does not have an associated item.
   *
   * @return metadata for the PortalItem
   * @see PortalItem
   */
  public Item getItem() {
    // Created from the core item on first access and then cached. It stays null while the core map
    // has no item.
    if (mItem == null) {
      mItem = com.esri.arcgisruntime.internal.q.j.a(mCoreMap.m());
    }

    return mItem;
  }

  /**
   * Gets the spatial reference of the map.
   *
   * @return the spatial reference
   */
  public SpatialReference getSpatialReference() {
    // Read from the core once and cached. A null core value gives whatever createFromInternal
    // returns for null, and that result is cached as well.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreMap.t());
    }

    return mSpatialReference;
  }

  /**
   * Gets the version of the webmap specification that was used to create the map.
   *
   * @return the webmap specification version
   */
  public String getVersion() {
    return mCoreMap.z();
  }

  /**
   * Creates a new map by copying this map.
   *
   * @return a copy of the map
   */
  public ArcGISMap copy() {
    // The copy is a separate core map with its own wrapper. Listeners and cached fields on this
    // map are not carried over.
    return ArcGISMap.createFromInternal(mCoreMap.B());
  }

  // endregion

  // region: -------------- Serialization related methods --------------

  /**
   * Loads a map from the provided JSON String.
   *
   * @param jsonString the JSON String.
   * @return an instance of this class from the provided JSON, or null if no map could be created
   */
  public static ArcGISMap fromJson(String jsonString) {
    f.a(jsonString, "json");
    // Returns null instead of throwing when the core cannot build a map from the JSON.
    CoreMap coreMap = CoreMap.a(jsonString);

    ArcGISMap map = null;
    if (coreMap != null) {
      map = new ArcGISMap(coreMap, null, true);
      map.ensureBasemapLoaded();
    }

    return map;
  }

  /**
   * Returns a JSON representation of this {@code ArcGISMap}.
   *
   * @return a JSON representation of this map
   */
  @Override
  public String toJson() {
    return mCoreMap.C();
  }

  /**
   * Returns an unmodifiable map holding all the unknown JSON properties that were parsed.
   *
   * @return a map holding all the unknown JSON properties
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // Built once and then returned on every later call.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new m<>(mCoreMap.w()));
    }

    return mUnknownJson;
  }

  /**
   * Returns an unmodifiable map holding all the unsupported JSON objects that were parsed.
   *
   * @return a map holding all the unsupported JSON objects
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new m<>(mCoreMap.x()));
    }

    return mUnsupportedJson;
  }

  // endregion

  // region: -------------- Methods related to layers and tables --------------

  /**
   * Gets this map's basemap.
   *
   * @return the basemap
   * @see Basemap
   */
  public Basemap getBasemap() {
    ensureBasemapLoaded();
    return mBasemap;
  }

  /**
   * Wraps the core basemap lazily. Once mBasemap is set, it is kept until setBasemap replaces it.
   */
  private void ensureBasemapLoaded() {
    if (mBasemap == null) {
      mBasemap = Basemap.createFromInternal(mCoreMap.h());
    }
  }

  /**
   * Sets this map's basemap.
   *
   * @param basemap the basemap
   * @see Basemap
   */
  public void setBasemap(Basemap basemap) {
    // The current wrapper is stored as the old basemap before the core is updated. That way the
    // change callback, which may fire during the core call, reports the exact object the caller
    // had.
    f.a(basemap, "basemap");
    mOldBasemap = mBasemap;
    mBasemap = basemap;
    mCoreMap.a(basemap.getInternal());
  }

  public LayerList getOperationalLayers() {
    return mOperationalLayers;
  }

  public List<FeatureTable> getTables() {
    return mTables;
  }

  public BookmarkList getBookmarks() {
    return mBookmarks;
  }

  public ListenableList<UtilityNetwork> getUtilityNetworks() {
    return mUtilityNetworks;
  }

  // endregion

  // region Basemap changed listener methods.

  /**
   * Adds a listener for a basemap changed event.
   *
   * @param listener the listener to add
   * @throws IllegalArgumentException if listener is null
   */
  public void addBasemapChangedListener(BasemapChangedListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("listener must not be null");
    }

    // Each listener is stored inside a wrapper, so removal has to compare the wrapped listener
    // rather than call List.remove directly.
    mBasemapChangedListeners.add(new b_2(listener));
  }

  /**
   * Removes a previously added basemap changed listener. Nothing happens if the listener is not currently registered.
   *
   * @param listener the listener to remove
   * @return true if the listener was removed, false if it was not registered
   */
  public boolean removeBasemapChangedListener(BasemapChangedListener listener) {
    // Matching is by identity against the listener each wrapper holds. Only the first match is
    // removed. If the same listener was added twice, one registration remains.
    f.a(listener, "listener");

    for (a_2 l : mBasemapChangedListeners) {
      if (l.a() == listener) {
        return mBasemapChangedListeners.remove(l);
      }
    }

    return false;
  }

  // endregion

  // region: -------------- Save map related methods and interfaces --------------

  private PortalItem saveToPortalItem(boolean forceSaveToSupportedVersion) throws IOException {
    // Unless the caller forces it, saving stops here when the core map reports content that cannot
    // be saved. Forcing the save lets the core drop that content.
    if (!forceSaveToSupportedVersion && !mCoreMap.A()) {
      throw new IllegalStateException(
          "Map contains data that cannot be saved. To save this map, which will remove this data, pass true for " +
              "forceSaveToSupportedVersion.");
    } else {
      // The initial viewpoint is written onto the item before the JSON is produced, so the item
      // metadata and the saved content agree.
      t.a(mItem, getInitialViewpoint());

      syncUtilityNetworkKeyword((PortalItem) mItem);

      // update item's content
      ((PortalItem) mItem).updateData(toJson());
    }

    return (PortalItem) mItem;
  }

  /**
   * Asynchronously saves the map to an existing portal item.
   *
   * @param forceSaveToSupportedVersion specify {@code true} to save the map even if the map can not be saved to an
   * older version based on its content. Saving to an older version results in information loss and this
   * method will make those changes prior to saving.
   * @return a future that can be used to cancel the request to save the map or receive notification when the save
   * completes
   */
  public ListenableFuture<PortalItem> saveAsync(final boolean forceSaveToSupportedVersion) {

    // These checks run on the calling thread before any work is queued, so a bad state throws
    // right away instead of failing the future.
    t.b();

    if (getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException(EXCEPTION_MSG_MAP_MUST_BE_LOADED);
    }

    // Saving in place needs an existing portal item. Maps built empty, from a basemap or from JSON
    // have no item, or a non-portal one, and must use saveAsAsync instead.
    if (!(mItem instanceof PortalItem)) {
      throw new IllegalStateException(EXCEPTION_MSG_MAP_ITEM_MUST_BE_A_PORTALITEM);
    }

    com.esri.arcgisruntime.internal.c.c<PortalItem> future =
        new com.esri.arcgisruntime.internal.c.c<>(new Callable<PortalItem>() {
          @Override
          public PortalItem call() throws Exception {
            return runSave();
          }

          public PortalItem runSave() throws IOException {
            return saveToPortalItem(forceSaveToSupportedVersion);
          }
        });

    i.a().execute(future);
    return future;
  }

  private PortalItem saveAsNewPortalItem(Portal portal, PortalFolder folder, String title, Iterable<String> tags,
      String description, byte[] thumbnail, boolean forceSaveToSupportedVersion) throws IOException {

    if (!forceSaveToSupportedVersion && !mCoreMap.A()) {
      throw new IllegalStateException(
          "Map contains data that cannot be saved. To save this map, which will remove this data, pass true for " +
              "forceSaveToSupportedVersion.");
    }

    // This runs on the save worker thread and blocks it until the portal reaches a final load
    // state. Loading is started on another executor task so that thread stays free while this one
    // waits.
    if (portal.getLoadStatus() != LoadStatus.LOADED) {
      final CountDownLatch loaded = new CountDownLatch(1);
      i.a().execute(new Runnable() {
        @Override
        public void run() {
          portal.loadAsync();
          Runnable doneLoadingListener = new Runnable() {
            @Override
            public void run() {
              loaded.countDown();
              // The listener removes itself after counting down, so the portal does not keep it
              // alive.
              portal.removeDoneLoadingListener(this);
            }
          };

          portal.addDoneLoadingListener(doneLoadingListener);
        }
      });
      try {
        loaded.await();
      } catch (InterruptedException e) {
        throw new IOException("Thread interrupted while waiting for Portal to load", e);
      }
      // Only a failed load is turned into an exception. Any other final state continues to the
      // user check.
      if (portal.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
        throw new IOException("Portal load failed", d.a(portal.getLoadError()));
      }
    }

    // A portal loaded without a signed-in user has no user to own the new item.
    if (portal.getUser() == null) {
      throw new IllegalStateException("Map cannot be saved to a portal that is loaded anonymously");
    }

    // Construct Portal Item
    PortalItem item = new PortalItem(portal, PortalItem.Type.WEBMAP, title, description, null, tags);
    t.a(item, getInitialViewpoint());
    // set the thumbnail
    if (thumbnail != null) {
      item.setThumbnailData(thumbnail);
    }

    syncUtilityNetworkKeyword(item);

    // Construct Content
    PortalItemContentParameters contentParams =
        PortalItemContentParameters.createJsonContent(toJson());

    // The item is created on the portal before this map is pointed at it. If that call throws,
    // mItem and the core item stay unchanged.
    portal.getUser().addPortalItem(item, contentParams, folder);
    mItem = item;
    // Links the core map to the new item as well, so later saveAsync calls update this item in
    // place.
    mCoreMap.a(item.getInternal());
    return item;
  }

  /**
   * Keeps the item's "UtilityNetwork" type keyword in line with the map. The keyword is added when
   * the map has utility networks and removed when it has none, and the list is otherwise left
   * alone. This edits the list returned by getTypeKeywords.
   */
  private void syncUtilityNetworkKeyword(PortalItem item) {
    List<UtilityNetwork> networks = getUtilityNetworks();
    List<String> keywords = item.getTypeKeywords();
    if (!networks.isEmpty() && !item.getTypeKeywords().contains("UtilityNetwork")) {
      keywords.add("UtilityNetwork");
    } else if (networks.isEmpty() && item.getTypeKeywords().contains("UtilityNetwork")) {
      keywords.remove("UtilityNetwork");
    }

  }

  /**
   * Asynchronously saves the map as a {@code PortalItem} with the specified parameters. Also assigns the
   * {@code PortalItem} to the {@code ArcGISMap.getItem()} property.
   *
   * <p>The {@code PortalItem} that is created belongs to the user of the {@code portal}
   * provided to the method.
   *
   * @param portal the portal where map will be saved
   * @param folder the folder where map will be saved (optional)
   * @param title the item title for the new portal item
   * @param tags list of tags for the portal item (optional)
   * @param description string description for the portal item (optional)
   * @param thumbnail byte array of thumbnail data (optional)
   * @param forceSaveToSupportedVersion specify {@code true} to save the map even if the map can not be saved to an
   * older version based on its content. Saving to an older version results in information loss and this
   * method will make those changes prior to saving.
   * @return a future that can be used to receive notification when the save completes
   */
  public ListenableFuture<PortalItem> saveAsAsync(final Portal portal, final PortalFolder folder, final String title,
      final Iterable<String> tags, final String description, final byte[] thumbnail,
      final boolean forceSaveToSupportedVersion) {

    // These checks run before the load-state check. A null portal or title is therefore reported
    // ahead of an unloaded map.
    f.a(portal, "portal");
    f.a(title, "title");

    t.b();

    if (getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException(EXCEPTION_MSG_MAP_MUST_BE_LOADED);
    }

    com.esri.arcgisruntime.internal.c.c<PortalItem> future =
        new com.esri.arcgisruntime.internal.c.c<>(new Callable<PortalItem>() {
          @Override
          public PortalItem call() throws Exception {
            return runSaveAs();
          }

          public PortalItem runSaveAs() throws IOException {
            return saveAsNewPortalItem(portal, folder, title, tags, description, thumbnail,
                forceSaveToSupportedVersion);
          }
        });

    i.a().execute(future);
    return future;
  }

  // endregion

  public CoreMap getInternal() {
    return mCoreMap;
  }

  public static ArcGISMap createFromInternal(CoreMap coreMap) {
    // A null core map gives null. Otherwise the cached wrapper is returned, or a new one is
    // created and cached.
    return coreMap != null ? WRAPPER_CACHE.a(coreMap) : null;
  }

  public List<TransportationNetworkDataset> getTransportationNetworks() {
    // Converted from the core on first access and then cached. Later changes in the core are not
    // picked up.
    if (mTransportationNetworks == null) {
      mTransportationNetworks = ai.a(mCoreMap.v());
    }
    return mTransportationNetworks;
  }

  public LoadSettings getLoadSettings() {
    // Wrapped on first access and then cached. setLoadSettings replaces the cached wrapper.
    if (mLoadSettings == null) {
      mLoadSettings = LoadSettings.createFromInternal(mCoreMap.n());
    }

    return mLoadSettings;
  }

  public void setLoadSettings(LoadSettings loadSettings) {
    f.a(loadSettings, "loadSettings");
    mLoadSettings = loadSettings;
    mCoreMap.a(loadSettings.getInternal());
  }

  public OfflineSettings getOfflineSettings() {
    return OfflineSettings.createFromInternal(mCoreMap.q());
  }

  public void setBackgroundColor(Integer color) {
    // A null color clears the background in the core. Any other value is first converted from a
    // packed int to a core color.
    mCoreMap.a(color != null ? com.esri.arcgisruntime.internal.q.j.a(color.intValue()) : null);
  }

  public Integer getBackgroundColor() {
    CoreColor color = mCoreMap.g();

    // Returns null when the core has no background color.
    return color != null ? Integer.valueOf(com.esri.arcgisruntime.internal.q.j.a(color)) : null;
  }

  /**
   * Answers network requests that the core map raises while loading. Only requests of type eq are
   * served. Any other type, or a map whose item is a LocalItem, fails the request through the
   * catch block. If no future was produced, request.d() is called in the finally block, so every
   * path either hands the request to a pending-request tracker or finishes it.
   */
  private void handleLoadRequest(CoreRequest request) {

    ListenableFuture future = null;
    try {
      if (request instanceof eq) {
        if (mItem instanceof LocalItem) {
          throw new UnsupportedOperationException("Not implemented");
        } else {
          Credential credential = null;
          // The portal's credential is attached only when the request URI matches the item's
          // portal URI. Requests to other hosts go out without it.
          if (mItem instanceof PortalItem && com.esri.arcgisruntime.internal.f.a.a.j.a(request.g(),
              ((PortalItem) mItem).getPortal().getUri())) {
            credential = ((PortalItem) mItem).getPortal().getCredential();
          }

          // This cast assumes any non-null item here is a PortalItem, since the LocalItem case was
          // handled above. With no item, the request goes out with no configuration.
          RequestConfiguration config = mItem != null ? ((PortalItem) mItem).getPortal().getRequestConfiguration() : null;

          future = b.a(request, new com.esri.arcgisruntime.internal.f.c(request.g(), credential, config));
        }
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }

    } catch (Exception e) {
      request.a(null, "", e);
    } finally {
      if (future == null) {
        request.d();
      }
    }

    if (future != null) {
      // The tracker keeps the request in mPendingRequests while the future is running.
      new a(request, future, mPendingRequests).b();
    }
  }

  /**
   * An event indicating that the basemap has changed for an {@link ArcGISMap}.
   */
  public static final class BasemapChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Basemap mOldBasemap;
    private final ArcGISMap mSource;

    /**
     * Creates a new basemap changed event.
     *
     * @param source the ArcGISMap whose basemap was changed
     * @param oldBasemap the basemap that was replaced
     */
    public BasemapChangedEvent(ArcGISMap source, Basemap oldBasemap) {
      super(source);
      mSource = source;
      mOldBasemap = oldBasemap;
    }

    /**
     * Gets the source of the basemap changed event.
     *
     * @return the source
     */
    @Override
    public ArcGISMap getSource() {
      return mSource;
    }

    /**
     * Gets the {@link Basemap} that has been replaced by the new basemap.
     *
     * @return the basemap that was replaced
     */
    public Basemap getOldBasemap() {
      return mOldBasemap;
    }

  }

  /**
   * A listener that can receive notification when the basemap has been changed for an {@link ArcGISMap}.
   */
  public interface BasemapChangedListener {

    /**
     * Called with the basemap changed event.
     *
     * @param event the event
     */
    void basemapChanged(BasemapChangedEvent event);
  }

}
