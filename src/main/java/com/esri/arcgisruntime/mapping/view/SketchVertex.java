package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * A class referencing part and point index for vertex or insertion points.
 */
public final class SketchVertex {
  /**
   * Exactly one of mPointIndex and mInsertionIndex is non-negative; the other is -1. Which one is
   * set tells a vertex apart from a mid vertex.
   */
  private final int mPartIndex;
  private final int mPointIndex;
  private final int mInsertionIndex;
  /**
   * This is the only mutable field, and it takes part in equals and hashCode. Changing it while
   * the instance sits in a hash-based collection leaves the entry under a stale hash.
   */
  private Point mPoint;

  private SketchVertex(int partIndex, int pointIndex, int insertionIndex) {
    mPartIndex = partIndex;
    mPointIndex = pointIndex;
    mInsertionIndex = insertionIndex;
  }

  /**
   * Creates a SketchVertex instance to reference a point index with a part index.
   *
   * @param partIndex  part index.
   * @param pointIndex point index.
   * @return The SketchVertex that references a point index with a part index.
   */
  public static SketchVertex createVertex(int partIndex, int pointIndex) {
    Preconditions.checkNonNegative(partIndex, "partIndex");
    Preconditions.checkNonNegative(pointIndex, "pointIndex");
    // The -1 insertion index marks this as a vertex, so it never equals a mid vertex with the same
    // part index.
    return new SketchVertex(partIndex, pointIndex, -1);
  }

  /**
   * Creates a SketchVertex instance to reference an insertion index with a part index.
   *
   * @param partIndex      part index.
   * @param insertionIndex insertion index.
   * @return The SketchVertex that references an insertion index with a part index.
   */
  public static SketchVertex createMidVertex(int partIndex, int insertionIndex) {
    Preconditions.checkNonNegative(partIndex, "partIndex");
    Preconditions.checkNonNegative(insertionIndex, "insertionIndex");
    // The -1 point index marks this as a mid vertex. For example, createMidVertex(0, 2) and
    // createVertex(0, 2) are not equal.
    return new SketchVertex(partIndex, -1, insertionIndex);
  }

  /**
   * Gets the point index referred to by this SketchVertex.
   *
   * @return the point index referred to by this SketchVertex.
   */
  public int getPointIndex() {
    return mPointIndex;
  }

  /**
   * Gets the insertion index referred to by this SketchVertex.
   *
   * @return the insertion index referred to by this SketchVertex
   */
  public int getInsertionIndex() {
    return mInsertionIndex;
  }

  /**
   * Gets the part index referred to by this SketchVertex.
   *
   * @return the part index referred to by this SketchVertex.
   */
  public int getPartIndex() {
    return mPartIndex;
  }

  /**
   * Gets the point associated with this SketchVertex.
   *
   * @return The Point associated with this SketchVertex, or null if none has been set.
   */
  public Point getPoint() {
    return mPoint;
  }

  /**
   * Sets the point associated with this SketchVertex.
   *
   * @param point The Point for this SketchVertex to associate.
   */
  public void setPoint(Point point) {
    mPoint = point;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    SketchVertex other = (SketchVertex) obj;
    if (mInsertionIndex != other.mInsertionIndex) {
      return false;
    }
    if (mPartIndex != other.mPartIndex) {
      return false;
    }
    if (mPointIndex != other.mPointIndex) {
      return false;
    }
    // These null checks come before GeometryEngine.equals, so it is only called with two non-null
    // points.
    if (mPoint == null) {
      if (other.mPoint != null) {
        return false;
      }
    } else if (other.mPoint == null) {
      return false;
    }
    // The reference check skips the geometry comparison when both sides hold the same Point.
    // Points are compared by geometry, not by Point.equals.
    if (mPoint != other.mPoint && !GeometryEngine.equals(mPoint, other.mPoint)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + mInsertionIndex;
    result = prime * result + mPartIndex;
    // This uses Point.hashCode while equals uses GeometryEngine.equals, so the two stay consistent
    // only if geometry-equal points share a hash code.
    result = prime * result + ((mPoint == null) ? 0 : mPoint.hashCode());
    result = prime * result + mPointIndex;
    return result;
  }
}
