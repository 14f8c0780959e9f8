// Stand-in for the engine: the core's geometry types.
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeometryType {
  POINT,
  ENVELOPE,
  POLYLINE,
  POLYGON,
  MULTIPOINT,
  UNKNOWN
}
