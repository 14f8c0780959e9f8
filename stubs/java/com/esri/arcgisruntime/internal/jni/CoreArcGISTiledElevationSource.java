// Stand-in for the engine: the peer of a tiled elevation service source; declared only, no job of the app reaches
// scenes (loading fails as not provided).
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISTiledElevationSource extends CoreElevationSource {

  private final String mUri;
  private final CoreItem mItem;

  public CoreArcGISTiledElevationSource(String uri) {
    mUri = uri;
    mItem = null;
  }

  public CoreArcGISTiledElevationSource(CorePortalItem item) {
    mUri = null;
    mItem = item;
  }

  public String getUri() {
    return mUri;
  }

  public CoreItem getItem() {
    return mItem;
  }
}
