// Stand-in for the engine: a list of points in one spatial reference, from which polylines and polygons are made.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class PointCollection extends AbstractList<Point> {

  private final List<double[]> mVertices = new ArrayList<>();
  private final SpatialReference mSpatialReference;

  public PointCollection(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  /**
   * Adds a point at the end from its coordinates.
   */
  public boolean add(double x, double y) {
    return mVertices.add(new double[] {x, y, Double.NaN, Double.NaN});
  }

  @Override
  public void add(int index, Point point) {
    mVertices.add(index, new double[] {point.getX(), point.getY(), point.getZ(), point.getM()});
  }

  @Override
  public Point remove(int index) {
    return Point.of(mVertices.remove(index), mSpatialReference);
  }

  @Override
  public Point get(int index) {
    return Point.of(mVertices.get(index), mSpatialReference);
  }

  @Override
  public int size() {
    return mVertices.size();
  }

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  List<double[]> vertices() {
    return mVertices;
  }
}
