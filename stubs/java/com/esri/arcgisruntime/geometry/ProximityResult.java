// Stand-in for the engine: the nearest coordinate or vertex of a geometry to a point.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreProximityResult;

public final class ProximityResult {

  private final CoreProximityResult mCoreProximityResult;

  private ProximityResult(CoreProximityResult coreProximityResult) {
    mCoreProximityResult = coreProximityResult;
  }

  public static ProximityResult createFromInternal(CoreProximityResult coreProximityResult) {
    return coreProximityResult != null ? new ProximityResult(coreProximityResult) : null;
  }

  public Point getCoordinate() {
    return Point.createFromInternal(mCoreProximityResult.getCoordinate());
  }

  public double getDistance() {
    return mCoreProximityResult.getDistance();
  }

  public int getPartIndex() {
    return mCoreProximityResult.getPartIndex();
  }

  public int getPointIndex() {
    return mCoreProximityResult.getPointIndex();
  }
}
