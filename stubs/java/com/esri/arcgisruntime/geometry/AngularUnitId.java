// Stand-in for the engine: the angular units.
package com.esri.arcgisruntime.geometry;

public enum AngularUnitId {
  DEGREES
}
