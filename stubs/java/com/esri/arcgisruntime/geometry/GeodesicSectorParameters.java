// Stand-in for the engine: what GeometryEngine.sectorGeodesic takes (the stand-in builds no sectors).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeodesicSectorParameters;

public final class GeodesicSectorParameters {

  private final CoreGeodesicSectorParameters mCoreParameters = new CoreGeodesicSectorParameters();

  /**
   * Always polygon here, while the runtime's geometry type can be set.
   */
  public GeometryType getGeometryType() {
    return GeometryType.POLYGON;
  }

  public CoreGeodesicSectorParameters getInternal() {
    return mCoreParameters;
  }
}
