// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISVectorTiledLayer extends CoreLayer {
  private String mUri;
  private CoreItemResourceCache mItemResourceCache;
  private CoreVectorTileSourceInfo mSourceInfo;
  private CoreVectorTileStyle mStyle;
  private CoreVectorTileCache mVectorTileCache;

  public CoreArcGISVectorTiledLayer(CorePortalItem portalItem) {
    setItem(portalItem);
  }

  public CoreArcGISVectorTiledLayer(String uri) {
    mUri = uri;
  }

  public CoreArcGISVectorTiledLayer(CoreVectorTileCache vectorTileCache) {
    mVectorTileCache = vectorTileCache;
  }

  public CoreArcGISVectorTiledLayer(CoreVectorTileCache vectorTileCache, CoreItemResourceCache itemResourceCache) {
    mVectorTileCache = vectorTileCache;
    mItemResourceCache = itemResourceCache;
  }

  public String getUri() {
    return mUri;
  }

  public CoreItemResourceCache getItemResourceCache() {
    return mItemResourceCache;
  }

  public CoreVectorTileSourceInfo getSourceInfo() {
    return mSourceInfo;
  }

  public CoreVectorTileStyle getStyle() {
    return mStyle;
  }

  public CoreVectorTileCache getVectorTileCache() {
    return mVectorTileCache;
  }

  public CoreLayer copy() {
    throw NotProvided.exception("copying an ArcGISVectorTiledLayer");
  }
}
