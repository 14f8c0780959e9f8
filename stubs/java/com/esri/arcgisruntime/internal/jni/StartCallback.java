// Stand-in for the engine: called when a location data source is asked to start.
package com.esri.arcgisruntime.internal.jni;

public interface StartCallback {
  void onStartRequested();
}
