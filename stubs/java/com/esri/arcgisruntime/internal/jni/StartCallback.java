// Stand-in for the engine: how a core location data source asks the Java side to start.
package com.esri.arcgisruntime.internal.jni;

public interface StartCallback {
  void onStartRequested();
}
