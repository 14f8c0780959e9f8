// Stand-in for the engine: a listener of a KML tour's status; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

public interface KmlTourStatusChangedListener {
  void kmlTourStatusChanged(KmlTourStatusChangedEvent event);
}
