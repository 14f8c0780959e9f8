// Stand-in for the engine: called with the satellites in view of an NMEA location data source.
package com.esri.arcgisruntime.internal.jni;

public interface SatellitesChangedCallback {
  void onSatellitesChanged(CoreArray satellites);
}
