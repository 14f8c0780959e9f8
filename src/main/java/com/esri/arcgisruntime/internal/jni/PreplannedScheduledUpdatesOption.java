/*
 * Two-way mapping between integer codes and update options: fromValue turns 0 into NOUPDATES and 1
 * into DOWNLOADALLUPDATES and throws UnsupportedOperationException for anything else, and getValue
 * returns a constant's code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PreplannedScheduledUpdatesOption {
  NOUPDATES(0), DOWNLOADALLUPDATES(1),
  ;

  private final int mValue;

  PreplannedScheduledUpdatesOption(int value) {
    mValue = value;
  }

  public static PreplannedScheduledUpdatesOption fromValue(int value) {
    for (PreplannedScheduledUpdatesOption psuo : PreplannedScheduledUpdatesOption.values()) {
      if (value == psuo.mValue) {
        return psuo;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CorePreplannedScheduledUpdatesOption.values()");
  }

  public int getValue() {
    return mValue;
  }
}
