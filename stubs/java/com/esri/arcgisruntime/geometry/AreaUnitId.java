// Stand-in for the engine: the area units.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
  ACRES,
  HECTARES,
  SQUARE_FEET,
  SQUARE_KILOMETERS,
  SQUARE_METERS,
  SQUARE_MILES,
  SQUARE_YARDS
}
