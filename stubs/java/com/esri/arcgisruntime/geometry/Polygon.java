// Stand-in for the engine: a polygon, one ring per part (outer rings clockwise, holes counter-clockwise once
// simplified); its peer is the first-commit CorePolygon.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometryType;
import com.esri.arcgisruntime.internal.jni.CorePolygon;

import java.util.Collections;

public final class Polygon extends Multipart {

  /**
   * A polygon of one ring through the points (closed implicitly).
   */
  public Polygon(PointCollection points) {
    this((CorePolygon) create(CoreGeometryType.POLYGON, Collections.singletonList(points.vertices()),
        points.getSpatialReference()));
  }

  Polygon(CorePolygon corePolygon) {
    super(corePolygon);
  }

  public static Polygon createFromInternal(CorePolygon corePolygon) {
    return corePolygon != null ? new Polygon(corePolygon) : null;
  }

  @Override
  public CorePolygon getInternal() {
    return (CorePolygon) super.getInternal();
  }
}
