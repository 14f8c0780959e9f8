// Stand-in for the engine: the peer of a core geodetic distance result.
package com.esri.arcgisruntime.internal.jni;

/**
 * ArcGIS Runtime's result also holds both azimuths.
 */
public class CoreGeodeticDistanceResult extends CoreNativeObject {

  private final double mDistance;

  public CoreGeodeticDistanceResult(double distance) {
    mDistance = distance;
  }

  public double getDistance() {
    return mDistance;
  }
}
