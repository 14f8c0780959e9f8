// Stand-in for the engine: the event of a KML tour's status change; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

public class KmlTourStatusChangedEvent extends EventObject {
  private final KmlTourStatus mTourStatus;

  public KmlTourStatusChangedEvent(KmlTour source, KmlTourStatus tourStatus) {
    super(source);
    mTourStatus = tourStatus;
  }

  public KmlTourStatus getTourStatus() {
    return mTourStatus;
  }
}
