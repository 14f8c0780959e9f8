// Stand-in for the engine: the core rerouting strategies of a route tracker; declared only, no job of the app
// reaches navigation.
package com.esri.arcgisruntime.internal.jni;

public enum CoreReroutingStrategy {
  TONEXTWAYPOINT, TONEXTSTOP, RESEQUENCESTOPSONLY
}
