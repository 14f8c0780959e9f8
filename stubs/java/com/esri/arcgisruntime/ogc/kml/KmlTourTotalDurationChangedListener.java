// Stand-in for the engine: a listener of a KML tour controller's total duration; declared only, no job of the app
// reaches KML.
package com.esri.arcgisruntime.ogc.kml;

public interface KmlTourTotalDurationChangedListener {
}
