package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.a.a;
import com.esri.arcgisruntime.internal.c.b;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSceneLayer;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.i;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * Displays scene content from a data source URI or a portal item.
 */
public final class ArcGISSceneLayer extends Layer implements ApiKeyResource, RemoteResource {

  /**
   * Builds a wrapper for a core scene layer that has none yet, with its item taken from the core
   * layer. It passes false because the cache stores the result of this callback itself.
   */
  private static final j.a<CoreArcGISSceneLayer, ArcGISSceneLayer> WRAPPER_CALLBACK =
      new j.a<CoreArcGISSceneLayer, ArcGISSceneLayer>() {
        @Override
        public ArcGISSceneLayer wrap(CoreArcGISSceneLayer layer) {
          return new ArcGISSceneLayer(layer, null, false);
        }
      };

  /**
   * Keeps one wrapper per core scene layer, so createFromInternal returns the same instance and
   * its credential and cached table.
   */
  private static final j<CoreArcGISSceneLayer, ArcGISSceneLayer> WRAPPER_CACHE =
      new j<>(WRAPPER_CALLBACK);

  private final CoreArcGISSceneLayer mCoreArcGISSceneLayer;
  private final a mApiKeyResourceImpl;

  private FeatureTable mFeatureTable;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Returns an ArcGISSceneLayer from an internal CoreArcGISSceneLayer.
   *
   * @param coreArcGISSceneLayer The internal CoreArcGISSceneLayer object.
   */
  public static ArcGISSceneLayer createFromInternal(CoreArcGISSceneLayer coreArcGISSceneLayer) {
    // A null core layer yields null.
    if (coreArcGISSceneLayer != null) {
      return WRAPPER_CACHE.a(coreArcGISSceneLayer);
    }
    return null;
  }

  /**
   * Private constructor used internally for caching and intrinsic creation.
   *
   * @param coreArcGISSceneLayer Internal reference to Core CoreArcGISSceneLayer
   * @param cacheWrapper         When true, wrapper will be added to the cache
   */
  private ArcGISSceneLayer(CoreArcGISSceneLayer coreArcGISSceneLayer, PortalItem portalItem,
      boolean cacheWrapper) {
    super(coreArcGISSceneLayer);
    mCoreArcGISSceneLayer = coreArcGISSceneLayer;
    // The API key support is bound to the same core layer before the item and the cache are set
    // up.
    mApiKeyResourceImpl = new a(coreArcGISSceneLayer);
    if (portalItem == null) {
      mItem = com.esri.arcgisruntime.internal.q.j
          .a(mCoreArcGISSceneLayer.P());
    } else {
      mItem = portalItem;
    }
    // Public constructors register this instance so that later lookups of the same core layer
    // reuse it.
    if (cacheWrapper) {
      WRAPPER_CACHE.a(this, coreArcGISSceneLayer);
    }
  }

  /**
   * Creates an ArcGISSceneLayer from a data source URI.
   *
   * @param url the data source URI to use for the ArcGISSceneLayer
   */
  public ArcGISSceneLayer(String url) {
    this(createCoreLayerFromUrl(url), null, true);
  }

  /**
   * Creates an ArcGISSceneLayer from a PortalItem.
   *
   * @param portalItem the PortalItem to use as the ArcGISSceneLayer's data source
   */
  public ArcGISSceneLayer(PortalItem portalItem) {
    this(createCoreLayerFromPortalItem(portalItem), portalItem, true);
  }

  /**
   * <p>Selects a Feature in the ArcGISSceneLayer.</p>
   * <p>
   * To un-select a Feature, see {@link #unselectFeature(Feature)} or {@link #clearSelection()}.</p>
   *
   * @param feature the Feature to select
   * @throws IllegalArgumentException if the Feature is {@code null}
   */
  public void selectFeature(Feature feature) {
    f.a(feature, "feature");
    mCoreArcGISSceneLayer.a(feature.getInternal());
  }

  /**
   * <p>Selects a list of Features in the ArcGISSceneLayer.</p>
   * <p>
   * <p>To un-select a Feature, see {@link #unselectFeature(Feature)} or {@link #clearSelection()}.</p>
   *
   * @param features the Features to select
   * @throws IllegalArgumentException if the {@code features} iterable is {@code null}
   */
  public void selectFeatures(Iterable<Feature> features) {
    // Only the iterable itself is checked for null; its elements are converted for the core layer
    // as they are.
    f.a((Object) features, "features");
    mCoreArcGISSceneLayer.a(i.a(features, Feature.class));
  }

  /**
   * Gets the Features selected in this ArcGISSceneLayer.
   *
   * @return a {@link ListenableFuture listenableFuture} containing a {@link FeatureQueryResult FeatureQueryResult}
   *     representing the Features selected in this ArcGISSceneLayer, potentially empty.
   */
  public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {
    // The future converts the core result into a FeatureQueryResult, which may be empty if nothing
    // is selected.
    return new b<FeatureQueryResult>(mCoreArcGISSceneLayer.q()) {
      @Override
      protected FeatureQueryResult b(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.Q());
      }

    };
  }

  /**
   * <p>Clears the selection of the provided Feature.</p>
   *
   * @param feature the Feature to remove from the selection
   * @throws IllegalArgumentException if the Feature is {@code null}
   */
  public void unselectFeature(Feature feature) {
    f.a(feature, "feature");
    mCoreArcGISSceneLayer.b(feature.getInternal());
  }

  /**
   * <p>Clears the selection of each provided Feature.</p>
   *
   * @param features the Features to remove from the selection
   * @throws IllegalArgumentException if the {@code features} iterable is {@code null}
   */
  public void unselectFeatures(Iterable<Feature> features) {
    f.a((Object) features, "features");
    mCoreArcGISSceneLayer.b(i.a(features, Feature.class));
  }

  /**
   * Clears the entire selection.
   */
  public void clearSelection() {
    mCoreArcGISSceneLayer.p();
  }

  /**
   * Creates a new core scene layer instance given a URL string.
   */
  private static CoreArcGISSceneLayer createCoreLayerFromUrl(String dataSourceUri) {
    // The URI is validated before the core layer exists, because this runs inside the this(...)
    // call.
    f.a(dataSourceUri, "dataSourceUri");
    return new CoreArcGISSceneLayer(dataSourceUri);
  }

  /**
   * Creates a new core scene layer instance from a Portal Item.
   */
  private static CoreArcGISSceneLayer createCoreLayerFromPortalItem(PortalItem portalItem) {
    f.a(portalItem, "portalItem");
    return new CoreArcGISSceneLayer(portalItem.getInternal());
  }

  /**
   * Creates a copy of this ArcGISSceneLayer.
   *
   * @return the copied ArcGISSceneLayer
   */
  public ArcGISSceneLayer copy() {
    // The copy is a new core object obtained through the cache. Credential and request
    // configuration are wrapper-only state, so they are copied explicitly; the cached feature
    // table is not.
    ArcGISSceneLayer copy =
        ArcGISSceneLayer.createFromInternal((CoreArcGISSceneLayer) mCoreArcGISSceneLayer.V());
    // clone credential
    copy.mCredential = mCredential == null ? null : mCredential.copy();
    // clone request configuration
    copy.mRequestConfiguration = mRequestConfiguration == null ? null
        : mRequestConfiguration.copy();
    return copy;
  }

  /**
   * Gets the underlying scene FeatureTable.
   */
  public FeatureTable getFeatureTable() {
    // The feature table is wrapped on first call and then reused.
    if (mFeatureTable == null) {
      mFeatureTable = com.esri.arcgisruntime.internal.q.j
          .a(mCoreArcGISSceneLayer.m());
    }
    return mFeatureTable;
  }

  /**
   * <p>Sets the SurfacePlacement mode, which specifies how the features in the ArcGISSceneLayer will be placed in the
   * scene view.</p>
   *
   * @param surfacePlacement value to set the surface placement.
   */
  public void setSurfacePlacement(LayerSceneProperties.SurfacePlacement surfacePlacement) {
    // Null is rejected before the enum is converted for the core layer.
    f.a(surfacePlacement, "surfacePlacement");
    mCoreArcGISSceneLayer.a(com.esri.arcgisruntime.internal.q.j.a(surfacePlacement));
  }

  /**
   * Gets the SurfacePlacement of the ArcGISSceneLayer. It determines how features will be placed in the scene
   * view.
   *
   * @return the SurfacePlacement mode
   */
  public LayerSceneProperties.SurfacePlacement getSurfacePlacement() {
    return com.esri.arcgisruntime.internal.q.j
        .a(mCoreArcGISSceneLayer.o());
  }

  /**
   * <p>Sets a vertical offset for the Layer in the z direction.</p>
   *
   * @param altitudeOffset the offset in the z direction.
   */
  public void setAltitudeOffset(double altitudeOffset) {
    mCoreArcGISSceneLayer.b(altitudeOffset);
  }

  /**
   * Returns the altitude offset.
   */
  public double getAltitudeOffset() {
    return mCoreArcGISSceneLayer.j();
  }

  /**
   * This method handles an internal request! This method should not be called outside of the API!
   *
   * @exclude
   */
  @Override
  protected ListenableFuture<?> onRequestRequired(
      CoreRequest internalCoreRequest) {
    // Stays null when the request type is unsupported or handling throws.
    ListenableFuture<?> result = null;
    try {
      switch (internalCoreRequest.n()) {
        // Load and scene requests share one handler; any other type is rejected.
        case LOADREQUEST:
        case SCENEREQUEST:
          result = com.esri.arcgisruntime.internal.m.b.a(internalCoreRequest, this);
          break;
        default:
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // The exception is reported back through the core request with a null result and an empty
      // message, so the request completes with the error.
      internalCoreRequest.a(null, "", e);
    }
    return result;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Gets the URI of the scene service.
   */
  @Override
  public String getUri() {
    return mCoreArcGISSceneLayer.g();
  }

  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  @Override
  public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }
}
