// Stand-in for the engine: the core's geodetic curve types (the stand-in measures along geodesics).
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeodeticCurveType {
  /**
   * ArcGIS Runtime also offers loxodrome, great-elliptic, normal-section and shape-preserving
   * curves.
   */
  GEODESIC
}
