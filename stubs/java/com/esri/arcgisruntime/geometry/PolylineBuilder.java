// Stand-in for the engine: builds a polyline.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometryType;

public final class PolylineBuilder extends MultipartBuilder {

  public PolylineBuilder(SpatialReference spatialReference) {
    super(spatialReference, CoreGeometryType.POLYLINE);
  }

  @Override
  public Polyline toGeometry() {
    return (Polyline) super.toGeometry();
  }
}
