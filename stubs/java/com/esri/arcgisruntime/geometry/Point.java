// Stand-in for the engine: a point.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePoint;

public final class Point extends Geometry {

  public Point(double x, double y) {
    this(x, y, null);
  }

  public Point(double x, double y, SpatialReference spatialReference) {
    this(new CorePoint(x, y, Double.NaN, Double.NaN, SpatialReference.internal(spatialReference)));
  }

  Point(CorePoint corePoint) {
    super(corePoint);
  }

  /**
   * The point of a vertex {x, y, z, m}.
   */
  static Point of(double[] vertex, SpatialReference spatialReference) {
    return new Point(new CorePoint(vertex[0], vertex[1], vertex[2], vertex[3],
        SpatialReference.internal(spatialReference)));
  }

  public static Point createFromInternal(CorePoint corePoint) {
    return corePoint != null ? new Point(corePoint) : null;
  }

  @Override
  public CorePoint getInternal() {
    return (CorePoint) super.getInternal();
  }

  public double getX() {
    return getInternal().getX();
  }

  public double getY() {
    return getInternal().getY();
  }

  public double getZ() {
    return getInternal().getZ();
  }

  public double getM() {
    return getInternal().getM();
  }
}
