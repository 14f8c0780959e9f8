// Stand-in for the engine: the states of a KML tour; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

public enum KmlTourStatus {
  NOT_INITIALIZED, INITIALIZING, INITIALIZED, PLAYING, PAUSED, COMPLETED
}
