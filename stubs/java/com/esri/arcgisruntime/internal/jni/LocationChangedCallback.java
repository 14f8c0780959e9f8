// Stand-in for the engine: called with each new location of a location data source.
package com.esri.arcgisruntime.internal.jni;

public interface LocationChangedCallback {
  void onLocationChanged(CoreLocation location);
}
