// Stand-in for the engine: the packaging state of a preplanned map area.
package com.esri.arcgisruntime.tasks.offlinemap;

public enum PreplannedPackagingStatus {
  UNKNOWN, PROCESSING, FAILED, COMPLETE
}
