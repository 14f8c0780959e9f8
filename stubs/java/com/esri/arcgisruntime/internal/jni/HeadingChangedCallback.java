// Stand-in for the engine: called with each new heading of a location data source.
package com.esri.arcgisruntime.internal.jni;

public interface HeadingChangedCallback {
  void onHeadingChanged(double heading);
}
