// Stand-in for the engine: the peer of a core geodetic distance result.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodeticDistanceResult extends CoreNativeObject {

  private final double mDistance;
  private final CoreLinearUnit mDistanceUnit;
  private final double mAzimuth1;
  private final double mAzimuth2;
  private final CoreAngularUnit mAzimuthUnit;

  public CoreGeodeticDistanceResult(double distance, CoreLinearUnit distanceUnit, double azimuth1, double azimuth2,
      CoreAngularUnit azimuthUnit) {
    mDistance = distance;
    mDistanceUnit = distanceUnit;
    mAzimuth1 = azimuth1;
    mAzimuth2 = azimuth2;
    mAzimuthUnit = azimuthUnit;
  }

  public double getDistance() {
    return mDistance;
  }

  public CoreLinearUnit getDistanceUnit() {
    return mDistanceUnit;
  }

  public double getAzimuth1() {
    return mAzimuth1;
  }

  public double getAzimuth2() {
    return mAzimuth2;
  }

  public CoreAngularUnit getAzimuthUnit() {
    return mAzimuthUnit;
  }
}
