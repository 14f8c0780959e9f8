// Stand-in for the engine: the core's offset types.
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeometryOffsetType {
  MITERED,
  BEVELED,
  ROUNDED,
  SQUARED
}
