/*
 * Converts between integer codes 0 to 2 and update-mode constants; fromValue searches values() for
 * a match and throws UnsupportedOperationException otherwise, and getValue hands back the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PreplannedUpdateMode2 {
  NOUPDATES(0), SYNCWITHFEATURESERVICES(1), DOWNLOADSCHEDULEDUPDATES(2),
  ;

  private final int mValue;

  PreplannedUpdateMode2(int value) {
    mValue = value;
  }

  public static PreplannedUpdateMode2 fromValue(int value) {
    for (PreplannedUpdateMode2 pum : PreplannedUpdateMode2.values()) {
      if (value == pum.mValue) {
        return pum;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CorePreplannedUpdateMode.values()");
  }

  public int getValue() {
    return mValue;
  }
}
