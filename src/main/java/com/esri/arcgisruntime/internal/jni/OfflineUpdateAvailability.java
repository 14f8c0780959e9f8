/*
 * Maps integer codes to availability states, with -1 as INDETERMINATE, 0 as AVAILABLE and 1 as
 * NONE; fromValue throws UnsupportedOperationException for any other code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OfflineUpdateAvailability {
  INDETERMINATE(- 1), AVAILABLE(0), NONE(1),
  ;

  private final int mValue;

  OfflineUpdateAvailability(int value) {
    mValue = value;
  }

  public static OfflineUpdateAvailability fromValue(int value) {
    for (OfflineUpdateAvailability oua : OfflineUpdateAvailability.values()) {
      if (value == oua.mValue) {
        return oua;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreOfflineUpdateAvailability.values()");
  }
}
