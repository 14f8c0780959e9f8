// Stand-in for the engine: the peer of a core point.
package com.esri.arcgisruntime.internal.jni;

public class CorePoint extends CoreGeometry {

  CorePoint() {
  }

  public CorePoint(double x, double y, double z, double m, CoreSpatialReference spatialReference) {
    mState = GeometryState.point(x, y, z, m, spatialReference != null ? spatialReference.getWKID() : 0);
  }

  public static CorePoint fromHandle(long handle) {
    return (CorePoint) createFromHandle(handle);
  }

  private double coordinate(int index) {
    GeometryState state = getState();
    return state.isEmpty() ? Double.NaN : state.parts.get(0).get(0)[index];
  }

  public double getX() {
    return coordinate(0);
  }

  public double getY() {
    return coordinate(1);
  }

  public double getZ() {
    return coordinate(2);
  }

  public double getM() {
    return coordinate(3);
  }
}
