// Stand-in for the engine: the systems of units (of voice guidance); declared only, no job of the app reaches
// navigation.
package com.esri.arcgisruntime;

public enum UnitSystem {
  IMPERIAL, METRIC
}
