// Stand-in for the engine: one part (a path or a ring) of a polyline or polygon, read-only.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

public final class ImmutablePart {

  private final List<double[]> mVertices;
  private final SpatialReference mSpatialReference;

  ImmutablePart(List<double[]> vertices, SpatialReference spatialReference) {
    mVertices = vertices;
    mSpatialReference = spatialReference;
  }

  public int getPointCount() {
    return mVertices.size();
  }

  public Point getPoint(int index) {
    return Point.of(mVertices.get(index), mSpatialReference);
  }

  public Iterable<Point> getPoints() {
    return new AbstractList<Point>() {
      @Override
      public Point get(int index) {
        return getPoint(index);
      }

      @Override
      public int size() {
        return getPointCount();
      }
    };
  }
}
