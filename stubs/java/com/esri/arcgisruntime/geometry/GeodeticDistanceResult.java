// Stand-in for the engine: a distance along the ellipsoid.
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
}
