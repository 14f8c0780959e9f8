// Stand-in for the engine: the kind of geometry a sketch editor makes.
package com.esri.arcgisruntime.mapping.view;

public enum SketchCreationMode {
  POINT,
  POLYLINE,
  POLYGON
}
