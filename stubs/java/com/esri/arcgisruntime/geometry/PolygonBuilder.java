// Stand-in for the engine: builds a polygon (its rings are closed implicitly).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometryType;

public final class PolygonBuilder extends MultipartBuilder {

  public PolygonBuilder(SpatialReference spatialReference) {
    super(spatialReference, CoreGeometryType.POLYGON);
  }

  @Override
  public Polygon toGeometry() {
    return (Polygon) super.toGeometry();
  }
}
