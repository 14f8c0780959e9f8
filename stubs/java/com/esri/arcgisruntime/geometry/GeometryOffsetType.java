// Stand-in for the engine: how an offset's corners are joined.
package com.esri.arcgisruntime.geometry;

public enum GeometryOffsetType {
  MITERED,
  BEVELED,
  ROUNDED,
  SQUARED
}
