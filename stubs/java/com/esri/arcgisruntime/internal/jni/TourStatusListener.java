// Stand-in for the engine: called with each new status of a core KML tour; declared only, no job of the app
// reaches KML.
package com.esri.arcgisruntime.internal.jni;

public interface TourStatusListener {
  void tourStatusChangedCallback(CoreKMLTourStatus tourStatus);
}
