// Stand-in for the engine: the parts of a polyline or polygon, read-only.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ImmutablePartCollection extends AbstractList<ImmutablePart> {

  private final List<List<double[]>> mParts;
  private final SpatialReference mSpatialReference;

  ImmutablePartCollection(List<List<double[]>> parts, SpatialReference spatialReference) {
    mParts = parts;
    mSpatialReference = spatialReference;
  }

  @Override
  public ImmutablePart get(int index) {
    return new ImmutablePart(mParts.get(index), mSpatialReference);
  }

  @Override
  public int size() {
    return mParts.size();
  }

  /**
   * The points of all parts, part after part.
   */
  public Iterable<Point> getPartsAsPoints() {
    List<Point> points = new ArrayList<>();
    for (ImmutablePart part : this) {
      for (Point point : part.getPoints()) {
        points.add(point);
      }
    }
    return points;
  }
}
