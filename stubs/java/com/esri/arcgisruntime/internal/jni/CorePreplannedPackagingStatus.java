// Stand-in for the engine: the packaging states of a preplanned map area.
package com.esri.arcgisruntime.internal.jni;

public enum CorePreplannedPackagingStatus {
  UNKNOWN, PROCESSING, FAILED, COMPLETE
}
