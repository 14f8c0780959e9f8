// Stand-in for the engine: how a core location data source hands on a new location.
package com.esri.arcgisruntime.internal.jni;

public interface LocationChangedCallback {
  void onLocationChanged(CoreLocation location);
}
