// Stand-in for the engine: what GeometryEngine.ellipseGeodesic takes (the stand-in builds no ellipses).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeodesicEllipseParameters;

public final class GeodesicEllipseParameters {

  private final CoreGeodesicEllipseParameters mCoreParameters = new CoreGeodesicEllipseParameters();

  /**
   * Always polygon here, while the runtime's geometry type can be set.
   */
  public GeometryType getGeometryType() {
    return GeometryType.POLYGON;
  }

  public CoreGeodesicEllipseParameters toCoreParameters() {
    return mCoreParameters;
  }
}
