// Stand-in for the engine: the kinds of geometry.
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
  POINT,
  ENVELOPE,
  POLYLINE,
  POLYGON,
  MULTIPOINT,
  UNKNOWN
}
