// Stand-in for the engine: builds an envelope bound by bound.
package com.esri.arcgisruntime.geometry;

public final class EnvelopeBuilder extends GeometryBuilder {

  private double mXMin = Double.NaN;
  private double mYMin = Double.NaN;
  private double mXMax = Double.NaN;
  private double mYMax = Double.NaN;

  public EnvelopeBuilder(SpatialReference spatialReference) {
    super(spatialReference);
  }

  public double getXMin() {
    return mXMin;
  }

  public double getYMin() {
    return mYMin;
  }

  public double getXMax() {
    return mXMax;
  }

  public double getYMax() {
    return mYMax;
  }

  public void setXMin(double xMin) {
    mXMin = xMin;
  }

  public void setYMin(double yMin) {
    mYMin = yMin;
  }

  public void setXMax(double xMax) {
    mXMax = xMax;
  }

  public void setYMax(double yMax) {
    mYMax = yMax;
  }

  /**
   * Grows the envelope to take in the other one (an empty builder becomes the other envelope).
   */
  public void unionOf(Envelope envelope) {
    if (envelope.isEmpty()) {
      return;
    }
    boolean empty = isEmpty();
    mXMin = empty ? envelope.getXMin() : Math.min(mXMin, envelope.getXMin());
    mYMin = empty ? envelope.getYMin() : Math.min(mYMin, envelope.getYMin());
    mXMax = empty ? envelope.getXMax() : Math.max(mXMax, envelope.getXMax());
    mYMax = empty ? envelope.getYMax() : Math.max(mYMax, envelope.getYMax());
  }

  @Override
  public Envelope toGeometry() {
    return new Envelope(mXMin, mYMin, mXMax, mYMax, getSpatialReference());
  }
}
