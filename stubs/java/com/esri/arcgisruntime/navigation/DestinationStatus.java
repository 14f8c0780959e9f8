// Stand-in for the engine: how far a tracked route's next destination is; declared only, no job of the app
// reaches navigation.
package com.esri.arcgisruntime.navigation;

public enum DestinationStatus {
  NOT_REACHED, APPROACHING, REACHED
}
