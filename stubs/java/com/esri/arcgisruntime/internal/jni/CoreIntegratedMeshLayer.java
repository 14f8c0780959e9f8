// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreIntegratedMeshLayer extends CoreLayer {
  private String mUri;
  private double mAltitudeOffset;

  public CoreIntegratedMeshLayer(CorePortalItem portalItem) {
    setItem(portalItem);
  }

  public CoreIntegratedMeshLayer(String uri) {
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }

  public double getAltitudeOffset() {
    return mAltitudeOffset;
  }

  public void setAltitudeOffset(double altitudeOffset) {
    mAltitudeOffset = altitudeOffset;
  }
}
