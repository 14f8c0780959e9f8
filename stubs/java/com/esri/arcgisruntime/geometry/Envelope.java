// Stand-in for the engine: a rectangle along the axes of its spatial reference.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreEnvelope;

public final class Envelope extends Geometry {

  public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
    this(new CoreEnvelope(xMin, yMin, xMax, yMax, SpatialReference.internal(spatialReference)));
  }

  /**
   * The envelope of two opposite corners, in either order, in the first corner's spatial reference.
   */
  public Envelope(Point corner1, Point corner2) {
    this(corner1.getX(), corner1.getY(), corner2.getX(), corner2.getY(), corner1.getSpatialReference());
  }

  Envelope(CoreEnvelope coreEnvelope) {
    super(coreEnvelope);
  }

  public static Envelope createFromInternal(CoreEnvelope coreEnvelope) {
    return coreEnvelope != null ? new Envelope(coreEnvelope) : null;
  }

  @Override
  public CoreEnvelope getInternal() {
    return (CoreEnvelope) super.getInternal();
  }

  public double getXMin() {
    return getInternal().getXMin();
  }

  public double getYMin() {
    return getInternal().getYMin();
  }

  public double getXMax() {
    return getInternal().getXMax();
  }

  public double getYMax() {
    return getInternal().getYMax();
  }

  public double getWidth() {
    return getInternal().getWidth();
  }

  public double getHeight() {
    return getInternal().getHeight();
  }

  public Point getCenter() {
    return Point.createFromInternal(getInternal().getCenter());
  }
}
