// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISTiledLayer extends CoreImageTiledLayer {
  private CorePortalItem mPortalItem;
  private String mUri;
  private CoreTileCache mTileCache;
  private CoreArcGISMapServiceInfo mMapServiceInfo;
  private long mRefreshInterval;
  private final CoreVector mSublayers = new CoreVector();

  public CoreArcGISTiledLayer(CorePortalItem portalItem) {
    setItem(portalItem);
    mPortalItem = portalItem;
  }

  public CoreArcGISTiledLayer(String uri) {
    mUri = uri;
  }

  public CoreArcGISTiledLayer(CoreTileCache tileCache) {
    mTileCache = tileCache;
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public String getUri() {
    return mUri;
  }

  public CoreTileCache getTileCache() {
    return mTileCache;
  }

  public CoreArcGISMapServiceInfo getMapServiceInfo() {
    return mMapServiceInfo;
  }

  public long getRefreshInterval() {
    return mRefreshInterval;
  }

  public void setRefreshInterval(long refreshInterval) {
    mRefreshInterval = refreshInterval;
  }

  public CoreVector getSublayers() {
    return mSublayers;
  }

  public CoreLayer copy() {
    throw NotProvided.exception("copying an ArcGISTiledLayer");
  }

}
