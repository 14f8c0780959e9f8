// Stand-in for the engine: the base of the builders, which gather coordinates in Java and make a geometry of them.
package com.esri.arcgisruntime.geometry;

public abstract class GeometryBuilder {

  private final SpatialReference mSpatialReference;

  GeometryBuilder(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public abstract Geometry toGeometry();

  public boolean isEmpty() {
    return toGeometry().isEmpty();
  }

  public Envelope getExtent() {
    return toGeometry().getExtent();
  }
}
