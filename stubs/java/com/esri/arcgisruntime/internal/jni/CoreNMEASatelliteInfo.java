// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreNMEASatelliteInfo extends CoreNativeObject {
  /**
   * Never set here: getters give 0, false or null, unlike the engine.
   */
  private double mAzimuth;
  private double mElevation;
  private int mId;
  private boolean mInUse;
  private GnssSystem mSystem;

  public double getAzimuth() {
    return mAzimuth;
  }

  public double getElevation() {
    return mElevation;
  }

  public int getId() {
    return mId;
  }

  public GnssSystem getSystem() {
    return mSystem;
  }

  public boolean isInUse() {
    return mInUse;
  }
}
