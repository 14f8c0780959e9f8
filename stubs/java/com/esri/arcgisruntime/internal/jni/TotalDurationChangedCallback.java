// Stand-in for the engine: called with the new total duration of a core KML tour controller; declared only, no
// job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public interface TotalDurationChangedCallback {
  void totalDurationChangedCallback(double totalDuration);
}
