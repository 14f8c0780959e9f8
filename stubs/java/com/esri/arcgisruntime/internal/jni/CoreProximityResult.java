// Stand-in for the engine: the peer of a core proximity result (a nearest coordinate or vertex).
package com.esri.arcgisruntime.internal.jni;

public class CoreProximityResult extends CoreNativeObject {

  private final CorePoint mCoordinate;
  private final double mDistance;
  private final int mPartIndex;
  private final int mPointIndex;

  public CoreProximityResult(CorePoint coordinate, double distance, int partIndex, int pointIndex) {
    mCoordinate = coordinate;
    mDistance = distance;
    mPartIndex = partIndex;
    mPointIndex = pointIndex;
  }

  public CorePoint getCoordinate() {
    return mCoordinate;
  }

  public double getDistance() {
    return mDistance;
  }

  public int getPartIndex() {
    return mPartIndex;
  }

  public int getPointIndex() {
    return mPointIndex;
  }
}
