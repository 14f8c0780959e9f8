package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.events.BasemapChangedRunner;
import com.esri.arcgisruntime.internal.events.BasemapChangedListenerRunner;
import com.esri.arcgisruntime.internal.jni.BasemapListener;
import com.esri.arcgisruntime.internal.jni.CoreBasemap;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreScene;
import com.esri.arcgisruntime.internal.jni.CorePortalRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestFutureFactory;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.ListWrapper;
import com.esri.arcgisruntime.internal.loadable.LoadableDelegate;
import com.esri.arcgisruntime.internal.remote.RequestContext;
import com.esri.arcgisruntime.internal.remote.credential.util.UrlMatcher;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A scene (3D map) made up of a 3D basemap/Globe and operational layers.
 */
public final class ArcGISScene implements Loadable {

  /**
   * Listener for changes of the {@link ArcGISScene#getBasemap() basemap} of an ArcGISScene.
   */
  public interface BasemapChangedListener {

    /**
     * Called when the {@link ArcGISScene#getBasemap() basemap} of the {@link ArcGISScene} changes.
     *
     * @param event event for which the listener is being called
     */
    void basemapChanged(BasemapChangedEvent event);
  }

  /**
   * The type of view for the scene.
   */
  public enum SceneViewTilingScheme {
    /**
     * Use a geographic view.
     */
    GEOGRAPHIC,
    /**
     * Use a Web Mercator view.
     */
    WEB_MERCATOR
  }

  /**
   * Event fired when the basemap of an ArcGISScene changes.
   *
   * @see #addBasemapChangedListener(BasemapChangedListener)
   */
  public static final class BasemapChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final ArcGISScene mSource;
    private final Basemap mOldBasemap;

    /**
     * Basic constructor.
     *
     * @param source     source of the event
     * @param oldBasemap old basemap that was replaced
     */
    public BasemapChangedEvent(ArcGISScene source, Basemap oldBasemap) {
      super(source);
      mSource = source;
      mOldBasemap = oldBasemap;
    }

    /**
     * Gets the source of the event.
     *
     * @return source of the event
     */
    @Override
    public ArcGISScene getSource() {
      return mSource;
    }

    /**
     * Gets the old basemap that was replaced.
     *
     * @return old basemap
     */
    public Basemap getOldBasemap() {
      return mOldBasemap;
    }
  }

  /**
   * Holds in-flight portal requests. PendingRequest is handed this list when it starts, so
   * requests stay reachable until they finish.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  /**
   * Copy-on-write, so listeners can be added or removed while the native callback is iterating and
   * dispatching.
   */
  private final List<BasemapChangedRunner> mBasemapChangedRunners = new CopyOnWriteArrayList<>();
  private final BasemapListener mCoreBasemapChangedCallbackListener = new BasemapListener() {

    @Override
    public void onBasemapChanged(CoreBasemap coreBasemap) {

      // use the previous basemap wrapper if there is one and release the core basemap in that case
      Basemap oldBasemap = mOldBasemap;
      // mOldBasemap is set only by setBasemap. When the change came from the native side, there is
      // no Java wrapper, so the old basemap is wrapped from the core object passed in.
      if (null == oldBasemap) {
        oldBasemap = Basemap.createFromInternal(coreBasemap);
      } else {
        // A Java wrapper for the old basemap already exists, so the core handle passed in is not
        // needed and is released here.
        if (null != coreBasemap) {
          coreBasemap.release();
        }
      }

      // Skips building the event when nobody is listening. The core basemap was already released
      // or wrapped above either way.
      if (!mBasemapChangedRunners.isEmpty()) {
        BasemapChangedEvent event = new BasemapChangedEvent(ArcGISScene.this, oldBasemap);
        for (BasemapChangedRunner listener : mBasemapChangedRunners) {
          listener.dispatch(event);
        }
      }
    }
  };
  private final CoreScene mCoreScene;
  private final LoadableDelegate mLoadableInner;
  private final List<FeatureTable> mTables;
  private final LayerList mOperationalLayers;
  private final BookmarkList mBookmarks;
  private Basemap mBasemap;
  private Basemap mOldBasemap;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private Surface mBaseSurface;
  private Item mItem;
  private Viewpoint mInitialViewpoint;
  private SpatialReference mSpatialReference;
  private LoadSettings mLoadSettings;
  private List<TransportationNetworkDataset> mTransportationNetworks;

  /**
   * Constructs an ArcGIS scene.
   */
  public ArcGISScene() {
    this(new CoreScene());
  }

  /**
   * Constructs an ArcGIS scene using the given basemap.
   *
   * @param basemap a basemap object
   */
  public ArcGISScene(Basemap basemap) {
    // mBasemap is assigned after delegation so that getBasemap returns the caller's instance
    // rather than a fresh wrapper of the same core basemap.
    this(createCoreScene(basemap));
    mBasemap = basemap;
  }

  /**
   * Constructs an ArcGIS scene using the given basemap and elevation surface.
   *
   * @param basemap     a basemap object
   * @param baseSurface an elevation surface
   */
  public ArcGISScene(Basemap basemap, Surface baseSurface) {
    this(createCoreScene(basemap));
    // The basemap is checked inside createCoreScene before this check, so a null basemap is
    // reported first.
    Preconditions.checkNotNull(baseSurface, "baseSurface");
    setBaseSurface(baseSurface);
    mBasemap = basemap;
  }

  /**
   * Constructs an ArcGIS scene using the given basemap type.
   *
   * @param levelOfDetail a basemap type for the scene
   */
  public ArcGISScene(Basemap.Type levelOfDetail) {
    this(createCoreScene(levelOfDetail));
  }

  /**
   * Constructs an ArcGIS scene using the specified tiling scheme.
   *
   * @param tilingScheme tiling scheme
   */
  public ArcGISScene(SceneViewTilingScheme tilingScheme) {
    this(createCoreScene(tilingScheme));
  }

  /**
   * Creates a scene with the item referenced by the specified portal item.
   *
   * @param portalItem a portal item referencing a web scene
   */
  public ArcGISScene(PortalItem portalItem) {
    this(createCoreScene(portalItem));
    mItem = portalItem;
    // Wraps the base surface and basemap from the core scene right away, so getters return stable
    // wrappers before loading.
    syncFromCore();
  }

  /**
   * Constructs an ArcGIS scene with the item referenced by the specified URL to the web scene.
   *
   * @param webSceneUrl URL to access the item for the web scene
   * @throws IllegalArgumentException if webSceneUrl isn't a web scene
   */
  public ArcGISScene(String webSceneUrl) {
    this(createCoreScene(webSceneUrl));

    // Only a portal item is accepted. Any other item type, or none, makes this constructor throw
    // after the core scene was already created.
    CoreItem coreItem = mCoreScene.getItem();
    if (coreItem instanceof CorePortalItem) {
      mItem = PortalItem.createFromInternal((CorePortalItem) coreItem);
    } else {
      throw new IllegalArgumentException("Unable to instantiate ArcGISScene from this webSceneUrl");
    }
  }

  /**
   * Constructs an ArcGIS scene using the default base map of the specified basemap style.
   *
   * @param style an enum value for the basemap style
   */
  public ArcGISScene(BasemapStyle style) {
    this(createCoreScene(style));
  }

  /**
   * Creates a scene from an ArcGIS scene JSON string.
   *
   * @param json representation of ArcGIS scene
   * @return scene created from the JSON string, or {@code null} if it could not be created
   */
  public static ArcGISScene fromJson(String json) {
    // A null argument throws, while JSON the core cannot parse gives null rather than an
    // exception.
    Preconditions.checkNotNull(json, "json");
    CoreScene scene = CoreScene.fromJson(json);
    ArcGISScene arcgisScene = null;
    if (null != scene) {
      arcgisScene = new ArcGISScene(scene);
      arcgisScene.syncFromCore();
    }
    return arcgisScene;
  }

  private static CoreScene createCoreScene(BasemapStyle basemapStyle) {
    Preconditions.checkNotNull(basemapStyle, "basemapStyle");
    return new CoreScene(EnumConverter.toCoreBasemapStyle(basemapStyle));
  }

  private static CoreScene createCoreScene(Basemap baseMap) {
    Preconditions.checkNotNull(baseMap, "basemap");
    return new CoreScene(baseMap.getInternal());
  }

  private static CoreScene createCoreScene(Basemap.Type levelOfDetail) {
    Preconditions.checkNotNull(levelOfDetail, "basemapType");
    return new CoreScene(EnumConverter.toCoreBasemapType(levelOfDetail));
  }

  private static CoreScene createCoreScene(SceneViewTilingScheme tilingScheme) {
    Preconditions.checkNotNull(tilingScheme, "sceneViewTilingScheme");
    return new CoreScene(EnumConverter.toCoreSceneViewTilingScheme(tilingScheme));
  }

  private static CoreScene createCoreScene(PortalItem fromPortalItem) {
    Preconditions.checkNotNull(fromPortalItem, "portalItem");
    return new CoreScene(fromPortalItem.getInternal());
  }

  private static CoreScene createCoreScene(String fromUrl) {
    Preconditions.checkNotNull(fromUrl, "webSceneUrl");
    return new CoreScene(fromUrl);
  }

  /**
   * All public constructors and the static factories funnel through here. The fields below are
   * assigned in an order that lets the loadable delegate and collections share the one core scene.
   */
  private ArcGISScene(CoreScene coreScene) {
    mCoreScene = coreScene;

    // set up mLoadableInner - responsible for Loadable implementation
    mLoadableInner = new LoadableDelegate(
        this,
        mCoreScene,
        new CoreRequestRequiredListener() {

          @Override
          public void requestRequired(CoreRequest coreRequest) {
            handleRequest(coreRequest);
          }
        }
    );

    // set up a runnable for mLoadableInner that syncs from the core scene once it is loaded
    mLoadableInner.setDoneLoadingRunnable(new Runnable() {
      @Override
      public void run() {
        // Syncing happens only on a successful load. After a failed or cancelled load, the cached
        // wrappers stay as they were.
        if (getLoadStatus() == LoadStatus.LOADED) {
          // sync from core scene
          syncFromCore();

          // reads each table entry; the result is not used
          for (int idx = 0; idx < mTables.size(); idx++) {
            mTables.get(idx);
          }
        }
      }
    });

    // set up collections dependent on mCoreScene
    mTables = new ListWrapper<>(mCoreScene.getTables());
    mOperationalLayers = new LayerList(mCoreScene.getOperationalLayers());
    mBookmarks = new BookmarkList(mCoreScene.getBookmarks());

    // Registered last, after all wrapper collections exist, so a basemap change callback never
    // sees a half-built scene.
    mCoreScene.setBasemapChangedCallbackListener(mCoreBasemapChangedCallbackListener);
  }

  /**
   * Fills only wrappers that are still null. Values set earlier through setters or constructors
   * are never overwritten.
   */
  private void syncFromCore() {
    // Initialize Base Surface so that it starts out in sync with the core Base Surface
    if (null == mBaseSurface) {
      mBaseSurface = Surface.createFromInternal(mCoreScene.getBaseSurface());
    }
    // Initialize Basemap so that it starts out in sync with the core Basemap
    if (null == mBasemap) {
      mBasemap = Basemap.createFromInternal(mCoreScene.getBasemap());
    }
  }

  /**
   * Returns the internal implementation.
   */
  public CoreScene getInternal() {
    return mCoreScene;
  }

  /**
   * Returns a wrapper for the given internal scene implementation.
   */
  public static ArcGISScene createFromInternal(CoreScene internal) {
    return (internal != null) ? new ArcGISScene(internal) : null;
  }

  /**
   * Gets a map that contains any JSON that is not recognized by this object, connected by the key of the property
   * name.
   *
   * @return the unknown JSON, connected by the key of the property name
   */
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      // Built once and cached. The wrapper is read-only to callers, so later core changes show
      // only if MapWrapper reads through.
      mUnknownJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreScene.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * Gets a map that contains unsupported JSON which is recognized by this object, connected by the key of the property name.
   *
   * @return the unsupported JSON, connected by the key of the property name
   */
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreScene.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  /**
   * Handles a request required by the core scene.
   */
  private void handleRequest(CoreRequest coreRequest) {
    // The outer catch releases the core request on anything other than Exception, then rethrows.
    // The inner catch reports an Exception back to the core as the response.
    ListenableFuture<?> future;
    try {
      try {
        RequestContext requestContext;
        // Only portal requests are served. Any other request type lands in the inner catch and is
        // answered with an UnsupportedOperationException.
        if (coreRequest instanceof CorePortalRequest) {
          Credential credential = null;
          RequestConfiguration requestConfiguration = null;
          if (mItem instanceof PortalItem) {
            // use the portal's credential only if the request URL matches the portal URL
            PortalItem portalItem = (PortalItem) mItem;
            String url = coreRequest.getUrl();
            String portalUrl = portalItem.getPortal().getUri();
            // The portal credential is attached only when the request URL matches the portal URL,
            // so it is not sent to other hosts. The request configuration is attached regardless.
            boolean handleCredentialChallenge = UrlMatcher.matches(url, portalUrl);
            if (handleCredentialChallenge) {
              credential = portalItem.getPortal().getCredential();
            }
            requestConfiguration = portalItem.getPortal().getRequestConfiguration();
          }
          requestContext = new RequestContext(
              coreRequest.getUrl(), credential, requestConfiguration);
        } else {
          throw new UnsupportedOperationException("Not implemented");
        }

        future = RequestFutureFactory.createFuture(coreRequest, requestContext);
      } catch (Exception e) {
        coreRequest.setResponse(null, "", e);
        future = null;
      }
    } catch (Throwable t) {
      // release the request before passing on any other error
      coreRequest.release();
      throw t;
    }

    // A null future means an error response was already set. The request is then released here
    // instead of being tracked.
    if (future != null) {
      new PendingRequest(coreRequest, future, mPendingRequests).start();
    } else {
      coreRequest.release();
    }
  }

  /**
   * Gets the basemap for scene.
   */
  public Basemap getBasemap() {
    // initial sync
    if (mBasemap == null) {
      mBasemap = Basemap.createFromInternal(mCoreScene.getBasemap());
    }
    return mBasemap;
  }

  /**
   * Sets the basemap for scene.
   *
   * @param basemap basemap
   */
  public void setBasemap(Basemap basemap) {
    Preconditions.checkNotNull(basemap, "basemap");

    // Remembered so the native basemap-changed callback can report this wrapper as the old basemap
    // instead of creating a new one.
    mOldBasemap = mBasemap;

    mBasemap = basemap;
    // The native callback reads mOldBasemap, so it must be assigned before this call.
    mCoreScene.setBasemap(mBasemap.getInternal());
  }

  /**
   * Sets the base surface for scene.
   *
   * @param surface base surface
   */
  public void setBaseSurface(Surface surface) {
    Preconditions.checkNotNull(surface, "baseSurface");
    // The core is updated before the cache. If the core call throws, the cached surface stays
    // unchanged.
    mCoreScene.setBaseSurface(surface.getInternal());
    mBaseSurface = surface;
  }

  /**
   * Gets the base surface for scene.
   */
  public Surface getBaseSurface() {
    if (mBaseSurface == null) {
      mBaseSurface = Surface.createFromInternal(mCoreScene.getBaseSurface());
    }
    return mBaseSurface;
  }

  /**
   * Gets the item that this scene is saved to on the portal.
   */
  public Item getItem() {
    if (mItem == null) {
      mItem = EnumConverter.fromCoreItem(mCoreScene.getItem());
    }
    return mItem;
  }

  /**
   * Obtains a live list of tables in the scene.
   */
  public List<FeatureTable> getTables() {
    return mTables;
  }

  /**
   * Obtains a mutable list of operational layers in the scene.
   */
  public LayerList getOperationalLayers() {
    return mOperationalLayers;
  }

  /**
   * Obtains a mutable list of bookmarks in the scene.
   */
  public BookmarkList getBookmarks() {
    return mBookmarks;
  }

  /**
   * Gets the initial viewpoint of the scene.
   *
   * @return {@code null} if the initial viewpoint doesn't exist or if the load status isn't LOADED
   */
  public Viewpoint getInitialViewpoint() {
    // The viewpoint is not cached until the scene is loaded. Before that it returns null, or the
    // value set through setInitialViewpoint.
    if (mInitialViewpoint == null && getLoadStatus() == LoadStatus.LOADED) {
      mInitialViewpoint = Viewpoint.createFromInternal(mCoreScene.getInitialViewpoint());
    }
    return mInitialViewpoint;
  }

  /**
   * Sets the initial viewpoint of the scene.
   *
   * @param viewpoint initial viewpoint of the scene
   */
  public void setInitialViewpoint(Viewpoint viewpoint) {
    mInitialViewpoint = viewpoint;
    // Null clears the initial viewpoint in the core as well.
    mCoreScene.setInitialViewpoint(viewpoint != null ? viewpoint.getInternal() : null);
  }

  /**
   * Gets the spatial reference of the scene.
   *
   * @return the spatial reference of the scene
   */
  public SpatialReference getSpatialReference() {
    // Cached on first call. If called before loading, a null or early core value stays cached.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreScene.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Gets the scene view tiling scheme.
   *
   * @return type of view for the scene
   */
  public SceneViewTilingScheme getSceneViewTilingScheme() {
    return EnumConverter.fromCoreSceneViewTilingScheme(mCoreScene.getSceneViewTilingScheme());
  }

  /**
   * Adds a listener for basemap changed.
   *
   * @param listener a listener for basemap
   */
  public void addBasemapChangedListener(BasemapChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mBasemapChangedRunners.add(new BasemapChangedListenerRunner(listener));
  }

  /**
   * Removes the listener for basemap changed. Returns true if {@code listener} was successfully removed. false means the listener was
   * not found in the collection.
   *
   * @param listener a listener for basemap
   */
  public boolean removeBasemapChangedListener(BasemapChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    for (BasemapChangedRunner runner : mBasemapChangedRunners) {
      // Runners wrap listeners, so the match is by identity on the wrapped listener. Only the
      // first matching registration is removed.
      if (runner.getListener() == listener) {
        return mBasemapChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Gets the load settings used when the objects in this scene load.
   */
  public LoadSettings getLoadSettings() {
    if (mLoadSettings == null) {
      mLoadSettings = LoadSettings.createFromInternal(mCoreScene.getLoadSettings());
    }
    return mLoadSettings;
  }

  /**
   * Sets the load settings used when the objects in this scene load.
   *
   * @param loadSettings load settings
   */
  public void setLoadSettings(LoadSettings loadSettings) {
    Preconditions.checkNotNull(loadSettings, "loadSettings");
    mLoadSettings = loadSettings;
    mCoreScene.setLoadSettings(loadSettings.getInternal());
  }

  /**
   * Returns the list of transportation networks associated with this scene.
   *
   * @return the transportation networks
   */
  public List<TransportationNetworkDataset> getTransportationNetworks() {
    if (mTransportationNetworks == null) {
      // Converted once and cached. Later changes to the core list are not reflected.
      mTransportationNetworks = ExtensionListConverter.toList(mCoreScene.getTransportationNetworks());
    }
    return mTransportationNetworks;
  }

  /**
   * Gets the version of the scene.
   *
   * @return version
   */
  public String getVersion() {
    return mCoreScene.getVersion();
  }

  // Loadable implementation - delegated to mLoadableInner

  /**
   * {@inheritDoc}
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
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
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Retry loadAsync, after previous failure.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(Runnable callback) {
    mLoadableInner.addDoneLoadingListener(callback);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Adds a {@link LoadStatusChangedListener} that notifies when the load status attribute changes
   * on the loadable.
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Removes a {@link LoadStatusChangedListener}.  Returns whether there was a listener to
   * remove.
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }
}
