/*
 * Wraps a native annotation layer for Java callers. It can be created from a portal item and layer
 * id, from a URI, or from an ArcGIS feature table. It can also be obtained for an existing native
 * object through a static wrapper cache. Each public constructor builds the native layer first,
 * then the private constructor wraps the native feature table and item, or reuses the ones the
 * caller passed in. It then registers the pair so createFromInternal finds this wrapper later.
 * Credential and request configuration are kept in fields here. Network requests raised by the
 * native layer go through onRequestRequired to RequestHandler, with this layer passed along.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreAnnotationLayer;
import com.esri.arcgisruntime.internal.jni.CoreNativeObject;
import com.esri.arcgisruntime.internal.jni.CoreNetworkRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.WrapperFactory;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

public final class AnnotationLayer extends Layer implements RemoteResource {

  /**
   * The cache uses this callback for a native layer that has no wrapper; it passes no table or
   * item, so both are derived from the native layer, and passes false for registerWithCache.
   */
  private static final WrapperCache.Callback<CoreAnnotationLayer, AnnotationLayer> WRAPPER_CALLBACK = new WrapperCache.Callback() {
    @Override
    public Object wrap(CoreNativeObject n) {
      return wrapLayer((CoreAnnotationLayer) n);
    }

    public AnnotationLayer wrapLayer(CoreAnnotationLayer n) {
      return new AnnotationLayer(n, null, null, false);
    }
  };

  private static final WrapperCache<CoreAnnotationLayer, AnnotationLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Null maps to null; otherwise the lookup goes through WRAPPER_CACHE, whose callback wraps
   * native layers it holds no wrapper for.
   */
  public static AnnotationLayer createFromInternal(CoreAnnotationLayer n) {
    return n != null ? WRAPPER_CACHE.get(n) : null;
  }

  private final CoreAnnotationLayer mCoreAnnotationLayer;

  /**
   * Normally set by the constructor; getFeatureTable rebuilds it from the native layer if it is
   * null.
   */
  private ArcGISFeatureTable mArcGISFeatureTable = null;
  private Credential mCredential = null;
  private RequestConfiguration mRequestConfiguration;

  private AnnotationLayer(CoreAnnotationLayer n,
                          ArcGISFeatureTable featureTable,
                          PortalItem portalItem,
                          boolean registerWithCache) {
    super(n);

    mCoreAnnotationLayer = n;

    if (featureTable == null) {
      // The cast requires the wrapped native table to be an ArcGISFeatureTable; any other wrapper
      // type throws ClassCastException.
      mArcGISFeatureTable = (ArcGISFeatureTable) WrapperFactory.createFeatureTable(n.getFeatureTable());
    } else {
      mArcGISFeatureTable = featureTable;
    }

    if (portalItem == null) {
      // mItem is inherited from Layer; a caller-supplied portal item is kept as that same object
      // instead of a new wrapper of the native item.
      mItem = WrapperFactory.createItem(n.getItem());
    } else {
      mItem = portalItem;
    }

    // Public constructors pass true, so createFromInternal on the same native layer returns this
    // wrapper.
    if (registerWithCache) {
      WRAPPER_CACHE.put(this, n);
    }
  }

  public AnnotationLayer(PortalItem portalItem, long layerId) {
    this(createCoreLayer(portalItem, layerId), null, portalItem, true);
  }

  /**
   * Create a core annotation layer.
   */
  private static CoreAnnotationLayer createCoreLayer(PortalItem portalItem, long layerId) {
    // The null check sits in a static helper because its result is an argument to this(...), which
    // must be the constructor's first statement.
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreAnnotationLayer(portalItem.getInternal(), layerId);
  }

  public AnnotationLayer(String uri) {
    this(createCoreLayer(uri), null, null, true);
  }

  /**
   * Create a core annotation layer.
   */
  private static CoreAnnotationLayer createCoreLayer(String uri) {
    Preconditions.checkNotNull(uri, "url");
    return new CoreAnnotationLayer(uri);
  }

  public AnnotationLayer(ArcGISFeatureTable featureTable) {
    this(createCoreLayer(featureTable), featureTable, null, true);
  }

  /**
   * Create a core annotation layer.
   */
  private static CoreAnnotationLayer createCoreLayer(ArcGISFeatureTable featureTable) {
    Preconditions.checkNotNull(featureTable, "featureTable");
    return new CoreAnnotationLayer(featureTable.getInternal());
  }

  @Override
  public CoreAnnotationLayer getInternal() {
    return mCoreAnnotationLayer;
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

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public String getUri() {
    return mCoreAnnotationLayer.getUri();
  }

  public ArcGISFeatureTable getFeatureTable() {
    if (mArcGISFeatureTable == null) {
      mArcGISFeatureTable = (ArcGISFeatureTable) WrapperFactory.createFeatureTable(mCoreAnnotationLayer.getFeatureTable());
    }
    return mArcGISFeatureTable;
  }

  public long getLayerId() {
    return mCoreAnnotationLayer.getLayerId();
  }

  public double getReferenceScale() {
    return mCoreAnnotationLayer.getReferenceScale();
  }

  /**
   * Returns a copy of the {@link AnnotationLayer}.
   *
   * @return A copy of the Layer.
   */
  public AnnotationLayer copy() {
    // Copies the native layer and wraps the copy through the cache; the credential and request
    // configuration set on this wrapper are not carried over to the copy.
    return AnnotationLayer.createFromInternal((CoreAnnotationLayer) mCoreAnnotationLayer.copy());
  }

  @Override
  protected ListenableFuture<?> onRequestRequired(CoreRequest request) {

    ListenableFuture<?> future = null;

    try {
      // Only network requests are passed to RequestHandler; any other request type throws here and
      // lands in the catch below.
      if (request instanceof CoreNetworkRequest) {
        future = RequestHandler.handleRequest(request, this);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // Any failure, including one from RequestHandler, is reported back through the request with
      // null data and an empty string, and the method then returns null.
      request.respond(null, "", e);
    }

    return future;
  }
}
