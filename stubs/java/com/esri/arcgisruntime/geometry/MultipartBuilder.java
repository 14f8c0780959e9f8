// Stand-in for the engine: the base of the polyline and polygon builders; points are added to the last part.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometryType;

import java.util.ArrayList;
import java.util.List;

public abstract class MultipartBuilder extends GeometryBuilder {

  private final List<List<double[]>> mParts = new ArrayList<>();
  private final CoreGeometryType mType;

  MultipartBuilder(SpatialReference spatialReference, CoreGeometryType type) {
    super(spatialReference);
    mType = type;
  }

  /**
   * Adds the point's coordinates at the end of the last part (a first part is started when there is none).
   */
  public int addPoint(Point point) {
    if (mParts.isEmpty()) {
      mParts.add(new ArrayList<>());
    }
    List<double[]> part = mParts.get(mParts.size() - 1);
    part.add(new double[] {point.getX(), point.getY(), point.getZ(), point.getM()});
    return part.size() - 1;
  }

  public void addPoints(Iterable<Point> points) {
    for (Point point : points) {
      addPoint(point);
    }
  }

  @Override
  public Multipart toGeometry() {
    return (Multipart) Geometry.createFromInternal(Multipart.create(mType, mParts, getSpatialReference()));
  }
}
