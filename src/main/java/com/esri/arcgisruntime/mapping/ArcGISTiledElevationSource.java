package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestFutureFactory;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * An elevation source based on a tiled elevation service.
 */
public final class ArcGISTiledElevationSource extends ElevationSource {

  private final CoreArcGISTiledElevationSource mCoreArcGISTiledElevationSource;
  private Item mItem;

  /**
   * Creates an elevation source from an elevation service.
   *
   * @param uri URI of the web elevation service
   */
  public ArcGISTiledElevationSource(String uri) {
    this(createCoreSource(uri));
  }

  /**
   * Creates an instance of an {@link ArcGISTiledElevationSource} given a {@link PortalItem}.
   *
   * @param portalItem the portal item for the specified elevation service layer
   */
  public ArcGISTiledElevationSource(PortalItem portalItem) {
    this(createCoreSource(portalItem));
    // Kept so that getItem returns the caller's portal item rather than a wrapper converted from
    // the core.
    mItem = portalItem;
  }

  private ArcGISTiledElevationSource(CoreArcGISTiledElevationSource coreArcGISTiledElevationSource) {
    super(coreArcGISTiledElevationSource);
    mCoreArcGISTiledElevationSource = coreArcGISTiledElevationSource;
  }

  private static CoreArcGISTiledElevationSource createCoreSource(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreArcGISTiledElevationSource(portalItem.getInternal());
  }

  private static CoreArcGISTiledElevationSource createCoreSource(String uri) {
    Preconditions.checkNotNull(uri, "uri");
    return new CoreArcGISTiledElevationSource(uri);
  }

  /**
   * Get the URI of the web elevation service.
   *
   * @return URI of the web elevation service
   */
  @Override
  public String getUri() {
    return mCoreArcGISTiledElevationSource.getUri();
  }

  /**
   * Gets the item that this elevation source is saved to on the portal.
   */
  public Item getItem() {
    // Lazily converted from the core item. The result may remain null if the core has no item, and
    // it is recomputed on each call while null.
    if (mItem == null) {
      mItem = EnumConverter.fromCoreItem(mCoreArcGISTiledElevationSource.getItem());
    }
    return mItem;
  }

  /**
   * Returns a wrapper for the given internal elevation source implementation.
   */
  public static ArcGISTiledElevationSource createFromInternal(CoreArcGISTiledElevationSource internal) {
    return (internal != null) ? new ArcGISTiledElevationSource(internal) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  ListenableFuture<?> createRequestFuture(CoreRequest request) {
    // Any exception, including unsupported request types, is turned into an error response on the
    // request. The method then returns null instead of throwing.
    try {
      switch (request.getRequestType()) {
        // Only tile and load requests are served. Every other type is answered with an
        // UnsupportedOperationException.
        case TILEREQUEST:
        case LOADREQUEST:
          return RequestFutureFactory.createFuture(request, this);
        default:
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      request.setResponse(null, "", e);
      return null;
    }
  }
}
