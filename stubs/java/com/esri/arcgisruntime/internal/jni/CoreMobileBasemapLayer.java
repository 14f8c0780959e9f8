// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreMobileBasemapLayer extends CoreLayer {
  private String mPath;
  private CoreArray mSublayerIds;

  public String getPath() {
    return mPath;
  }

  public CoreArray getSublayerIds() {
    return mSublayerIds;
  }

  /**
   * Throws here; the engine returns a copy of the layer.
   */
  public CoreLayer copy() {
    throw NotProvided.exception("copying a MobileBasemapLayer");
  }
}
