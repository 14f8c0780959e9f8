// Stand-in for the engine: declared only (no job of the app reaches it): the core side of a map image layer (its
// obfuscated accessors keep their names); it holds its values, and its operations fail as not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISMapImageLayer extends CoreLayer {
  private CorePortalItem mPortalItem;
  private String mUri;
  private String mGeodatabaseVersion;
  private CoreMapImageFormat mImageFormat = CoreMapImageFormat.DEFAULT;
  private long mRefreshInterval;
  private final CoreVector mSublayers = new CoreVector();
  private final CoreArray mTables = new CoreArray();

  public CoreArcGISMapImageLayer(CorePortalItem portalItem) {
    setItem(portalItem);
    mPortalItem = portalItem;
  }

  public CoreArcGISMapImageLayer(String uri) {
    mUri = uri;
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public String getUri() {
    return mUri;
  }

  public CoreItem P() {
    return getItem();
  }

  public CoreLayer V() {
    throw NotProvided.exception("copying an ArcGISMapImageLayer");
  }

  public String a() {
    return getUri();
  }

  public void a(String geodatabaseVersion) {
    mGeodatabaseVersion = geodatabaseVersion;
  }

  public String j() {
    return mGeodatabaseVersion;
  }

  public void a(CoreMapImageFormat imageFormat) {
    mImageFormat = imageFormat;
  }

  public CoreMapImageFormat m() {
    return mImageFormat;
  }

  public void b(long refreshInterval) {
    mRefreshInterval = refreshInterval;
  }

  public long r() {
    return mRefreshInterval;
  }

  public CoreVector p() {
    return mSublayers;
  }

  public CoreArcGISMapServiceInfo q() {
    return null;
  }

  public CoreArray t() {
    return mTables;
  }

  public CoreTask w() {
    return NotProvided.task("loading a map image layer's tables and layers");
  }

  public void x() {
  }
}
