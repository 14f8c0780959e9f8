// Stand-in for the engine: how a KML altitude is measured; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

public enum KmlAltitudeMode {
  CLAMP_TO_GROUND, RELATIVE_TO_GROUND, ABSOLUTE, CLAMP_TO_SEA_FLOOR, RELATIVE_TO_SEA_FLOOR
}
