// Stand-in for the engine: the core side of a scene: a map (see CoreMap: web scene JSON has the same operational
// layers, basemap, bookmarks and initial viewpoint) with a base surface and a tiling scheme; no job of the app
// reaches scenes.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonParser;

public class CoreScene extends CoreMap {

  private CoreSurface mBaseSurface = new CoreSurface();
  private CoreSceneViewTilingScheme mSceneViewTilingScheme = CoreSceneViewTilingScheme.GEOGRAPHIC;

  public CoreScene() {
  }

  public CoreScene(CoreBasemap basemap) {
    super(basemap);
  }

  public CoreScene(BasemapStyle style) {
    super(style);
  }

  public CoreScene(CoreSceneViewTilingScheme sceneViewTilingScheme) {
    mSceneViewTilingScheme = sceneViewTilingScheme;
  }

  public CoreScene(CorePortalItem item) {
    super(item);
  }

  public CoreScene(String webSceneUrl) {
    super(webSceneUrl);
  }

  /**
   * A scene from web scene JSON, or null when the JSON is no web scene.
   */
  public static CoreScene fromJson(String json) {
    try {
      CoreScene scene = new CoreScene();
      scene.read(JsonParser.parseString(json).getAsJsonObject());
      return scene;
    } catch (RuntimeException e) {
      return null;
    }
  }

  public synchronized CoreSurface getBaseSurface() {
    return mBaseSurface;
  }

  public synchronized void setBaseSurface(CoreSurface baseSurface) {
    mBaseSurface = baseSurface;
  }

  public CoreSceneViewTilingScheme getSceneViewTilingScheme() {
    return mSceneViewTilingScheme;
  }

  public void setBasemapChangedCallbackListener(final BasemapListener listener) {
    a(new s() {
      @Override
      public void a(CoreBasemap oldBasemap) {
        listener.onBasemapChanged(oldBasemap);
      }
    });
  }

  public CoreBasemap getBasemap() {
    return h();
  }

  public void setBasemap(CoreBasemap basemap) {
    a(basemap);
  }

  public CoreItem getItem() {
    return m();
  }

  public CoreVector getTables() {
    return u();
  }

  public CoreVector getOperationalLayers() {
    return r();
  }

  public CoreVector getBookmarks() {
    return j();
  }

  public CoreViewpoint getInitialViewpoint() {
    return l();
  }

  public void setInitialViewpoint(CoreViewpoint viewpoint) {
    a(viewpoint);
  }

  public CoreSpatialReference getSpatialReference() {
    return t();
  }

  public CoreLoadSettings getLoadSettings() {
    return n();
  }

  public void setLoadSettings(CoreLoadSettings loadSettings) {
    a(loadSettings);
  }

  public CoreArray getTransportationNetworks() {
    return v();
  }

  public String getVersion() {
    return z();
  }

  public CoreDictionary getUnknownJson() {
    return w();
  }

  public CoreDictionary getUnsupportedJson() {
    return x();
  }
}
