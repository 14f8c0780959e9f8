// Stand-in for the engine: a distance along the ellipsoid and the azimuths at its ends.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeodeticDistanceResult;

public final class GeodeticDistanceResult {

  private final CoreGeodeticDistanceResult mCoreResult;

  private GeodeticDistanceResult(CoreGeodeticDistanceResult coreResult) {
    mCoreResult = coreResult;
  }

  public static GeodeticDistanceResult createFromInternal(CoreGeodeticDistanceResult coreResult) {
    return coreResult != null ? new GeodeticDistanceResult(coreResult) : null;
  }

  public double getDistance() {
    return mCoreResult.getDistance();
  }

  public LinearUnit getDistanceUnit() {
    return LinearUnit.createFromInternal(mCoreResult.getDistanceUnit());
  }

  /**
   * The azimuth at the first point towards the second.
   */
  public double getAzimuth1() {
    return mCoreResult.getAzimuth1();
  }

  /**
   * The azimuth at the second point back towards the first.
   */
  public double getAzimuth2() {
    return mCoreResult.getAzimuth2();
  }

  public AngularUnit getAzimuthUnit() {
    return AngularUnit.createFromInternal(mCoreResult.getAzimuthUnit());
  }
}
