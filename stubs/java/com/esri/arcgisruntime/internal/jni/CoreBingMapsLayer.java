// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreBingMapsLayer extends CoreServiceImageTiledLayer {
  private CorePortal mPortal;
  private CoreBingMapsLayerStyle mStyle;
  private String mKey;
  private String mCulture;
  private PortalCreatedListener mPortalCreatedListener;

  public CoreBingMapsLayer(CorePortal portal, CoreBingMapsLayerStyle style) {
    mPortal = portal;
    mStyle = style;
  }

  public CoreBingMapsLayer(String key, CoreBingMapsLayerStyle style) {
    mKey = key;
    mStyle = style;
  }

  public CorePortal getPortal() {
    return mPortal;
  }

  public CoreBingMapsLayerStyle getStyle() {
    return mStyle;
  }

  public String getKey() {
    return mKey;
  }

  public void setKey(String key) {
    mKey = key;
  }

  public String getCulture() {
    return mCulture;
  }

  public void setCulture(String culture) {
    mCulture = culture;
  }

  public PortalCreatedListener getPortalCreatedListener() {
    return mPortalCreatedListener;
  }

  public void setPortalCreatedListener(PortalCreatedListener portalCreatedListener) {
    mPortalCreatedListener = portalCreatedListener;
  }

  public CoreLayer copy() {
    throw NotProvided.exception("copying a BingMapsLayer");
  }

  public interface PortalCreatedListener {
    void portalCreated(CorePortal portal);
  }
}
