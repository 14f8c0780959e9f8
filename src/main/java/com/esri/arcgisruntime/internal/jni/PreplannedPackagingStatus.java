/*
 * Maps integer codes to packaging states, with 0 as UNKNOWN rather than -1 and 1 to 3 as
 * processing, failed and complete; an unmatched code throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PreplannedPackagingStatus {
  UNKNOWN(0), PROCESSING(1), FAILED(2), COMPLETE(3),
  ;

  private final int mValue;

  PreplannedPackagingStatus(int value) {
    mValue = value;
  }

  public static PreplannedPackagingStatus fromValue(int value) {
    for (PreplannedPackagingStatus pps : PreplannedPackagingStatus.values()) {
      if (value == pps.mValue) {
        return pps;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CorePreplannedPackagingStatus.values()");
  }
}
