// Stand-in for the engine: how a core location data source hands on a new heading.
package com.esri.arcgisruntime.internal.jni;

public interface HeadingChangedCallback {
  void onHeadingChanged(double heading);
}
