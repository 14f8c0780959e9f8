// Stand-in for the engine: the peer of a core envelope.
package com.esri.arcgisruntime.internal.jni;

public class CoreEnvelope extends CoreGeometry {

  CoreEnvelope() {
  }

  public CoreEnvelope(double xMin, double yMin, double xMax, double yMax, CoreSpatialReference spatialReference) {
    mState = GeometryState.envelope(xMin, yMin, xMax, yMax, spatialReference != null ? spatialReference.getWKID() : 0);
  }

  public static CoreEnvelope fromHandle(long handle) {
    return (CoreEnvelope) createFromHandle(handle);
  }

  private double corner(int corner, int index) {
    GeometryState state = getState();
    return state.isEmpty() ? Double.NaN : state.parts.get(0).get(corner)[index];
  }

  public double getXMin() {
    return corner(0, 0);
  }

  public double getYMin() {
    return corner(0, 1);
  }

  public double getXMax() {
    return corner(1, 0);
  }

  public double getYMax() {
    return corner(1, 1);
  }

  public double getWidth() {
    return getXMax() - getXMin();
  }

  public double getHeight() {
    return getYMax() - getYMin();
  }

  public CorePoint getCenter() {
    return new CorePoint((getXMin() + getXMax()) / 2, (getYMin() + getYMax()) / 2, Double.NaN, Double.NaN,
        getSpatialReference());
  }
}
