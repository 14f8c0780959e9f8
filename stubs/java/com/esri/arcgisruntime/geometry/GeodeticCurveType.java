// Stand-in for the engine: the curves along which geodetic measures are taken.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
  GEODESIC
}
