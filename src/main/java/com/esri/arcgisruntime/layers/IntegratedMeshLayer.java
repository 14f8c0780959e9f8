package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreIntegratedMeshLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * A layer used to render an integrated mesh.
 */
public final class IntegratedMeshLayer extends Layer implements RemoteResource {

  /**
   * Rebuilds a wrapper for a core layer that has no cached wrapper. The cache stores the result
   * itself, so the constructor is told not to add it again.
   */
  private static final WrapperCache.Callback<CoreIntegratedMeshLayer, IntegratedMeshLayer> WRAPPER_CALLBACK =
      new WrapperCache.Callback<CoreIntegratedMeshLayer, IntegratedMeshLayer>() {

        @Override
        public IntegratedMeshLayer wrap(CoreIntegratedMeshLayer coreIntegratedMeshLayer) {
          // Passing a null portal item makes the constructor read the item back from the core
          // layer.
          return new IntegratedMeshLayer(coreIntegratedMeshLayer, null, false);
        }
      };
  private final CoreIntegratedMeshLayer mCoreIntegratedMeshLayer;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Cache of all {@link IntegratedMeshLayer} wrappers, keyed by their core layer.
   */
  private static final WrapperCache<CoreIntegratedMeshLayer, IntegratedMeshLayer> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  /**
   * Based on the information contained within the {@link PortalItem} a corresponding IntegratedMeshLayer
   * object will be created.
   *
   * @param portalItem providing all the necessary information to create the corresponding IntegratedMeshLayer object
   */
  public IntegratedMeshLayer(PortalItem portalItem) {

    // The core layer is built before the helper constructor runs, so a null portal item fails the
    // precondition before any wrapper is created.
    this(createCoreLayerFromPortalItem(portalItem), portalItem, true);
  }

  /**
   * Creates a new instance of the IntegratedMeshLayer using the specified URI.
   *
   * @param uri the URI of the integrated mesh data
   */
  public IntegratedMeshLayer(String uri) {

    // An empty or null URI is rejected before the core layer is created.
    this(createCoreLayerFromUri(uri), null, true);
  }

  /**
   * Gets the altitude offset for this IntegratedMeshLayer.
   *
   * @return the altitude offset
   */
  public double getAltitudeOffset() {

    return mCoreIntegratedMeshLayer.getAltitudeOffset();
  }

  /**
   * Sets the altitude offset for this IntegratedMeshLayer.
   *
   * @param altitudeOffset altitude offset
   */
  public void setAltitudeOffset(double altitudeOffset) {

    mCoreIntegratedMeshLayer.setAltitudeOffset(altitudeOffset);
  }

  /**
   * Obtains the wrapped internal SDK object.
   *
   * @return the core SDK object that backs this wrapper
   */
  @Override
  public CoreIntegratedMeshLayer getInternal() {

    return mCoreIntegratedMeshLayer;
  }

  /**
   * Helper constructor.
   */
  private IntegratedMeshLayer(CoreIntegratedMeshLayer coreIntegratedMeshLayer, PortalItem portalItem,
      boolean addToCache) {

    // The base constructor registers the request callback and visibility listener on the core
    // layer, so it must run before any state here is used.
    super(coreIntegratedMeshLayer);
    this.mCoreIntegratedMeshLayer = coreIntegratedMeshLayer;

    // A supplied portal item is kept as given. Otherwise the item is read from the core layer, and
    // the result may be null.
    if (portalItem == null) {
      this.mItem = EnumConverter.toItem(coreIntegratedMeshLayer.getItem());
    } else {
      this.mItem = portalItem;
    }

    // Public constructors add the new wrapper so that later createFromInternal calls for the same
    // core layer return this instance. The cache callback passes false to avoid a second add.
    if (addToCache) {
      WRAPPER_CACHE.add(this, mCoreIntegratedMeshLayer);
    }
  }

  /**
   * The credential of the IntegratedMeshLayer. This property will be null if no credential has been set.
   *
   * @return Login credential for accessing secure resource.
   */
  @Override
  public Credential getCredential() {

    return mCredential;
  }

  /**
   * Sets the credential used to access a secured integrated mesh layer.
   *
   * @param credential Login credential for accessing secure resource.
   */
  @Override
  public void setCredential(Credential credential) {

    this.mCredential = credential;
  }

  /**
   * The {@link RequestConfiguration} of the IntegratedMeshLayer.
   *
   * @return Network requests configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {

    return mRequestConfiguration;
  }

  /**
   * Set a RequestConfiguration for the layer. Allows to customize network requests, for example, to specify proxy
   * configurations.
   *
   * @param requestConfiguration Network requests configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {

    this.mRequestConfiguration = requestConfiguration;
  }

  /**
   * Returns the URI of this Layer.
   *
   * @return A string representing the URI.
   */
  @Override
  public String getUri() {

    return mCoreIntegratedMeshLayer.getUri();
  }

  /**
   * Creates a CoreIntegratedMeshLayer from the specified URI.
   *
   * @param uri the uri being used to create the CoreIntegratedMeshLayer.
   *
   * @return a CoreIntegratedMeshLayer created using the provided uri.
   */
  private static CoreIntegratedMeshLayer createCoreLayerFromUri(String uri) {

    Preconditions.checkNotEmpty(uri, "uri");
    return new CoreIntegratedMeshLayer(uri);
  }

  /**
   * Creates a CoreIntegratedMeshLayer from the specified portal item.
   *
   * @param portalItem the portalItem used to create a core integrated mesh layer
   *
   * @return a CoreIntegratedMeshLayer created from the provided portal item
   */
  private static CoreIntegratedMeshLayer createCoreLayerFromPortalItem(PortalItem portalItem) {

    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreIntegratedMeshLayer(portalItem.getInternal());
  }

  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {

    // Stays null when the request fails to start. The base class then finishes the core request
    // without a response.
    ListenableFuture future = null;

    try {
      // Only load and scene requests are executed, with this layer as the remote resource so its
      // credential and request configuration apply. Any other type is reported back to the core
      // request as an error.
      switch (coreRequest.getRequestType()) {
        case LOADREQUEST:
        case SCENEREQUEST:
          future = RequestExecutor.execute(coreRequest, this);
          break;
        default:
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // The failure is handed to the core request as its response, so nothing is thrown back into
      // native code.
      coreRequest.setResponse(null, "", e);
    }

    return future;
  }

  /**
   * Returns null for a null core layer. Otherwise it returns the one cached wrapper for that core
   * layer, creating it if needed.
   */
  public static IntegratedMeshLayer createFromInternal(CoreIntegratedMeshLayer coreIntegratedMeshLayer) {

    return (coreIntegratedMeshLayer != null) ? WRAPPER_CACHE.getOrCreate(coreIntegratedMeshLayer) : null;
  }
}
