// Stand-in for the engine: the linear units.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
  FEET,
  KILOMETERS,
  METERS,
  MILES,
  NAUTICAL_MILES,
  YARDS
}
