/*
 * Translates between integer codes and tile-behavior constants in both directions: fromValue
 * searches values() for a matching code from -1 to 2 and throws otherwise, and getValue returns a
 * constant's code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum NoDataTileBehavior {
  UNKNOWN(- 1), UPSAMPLE(0), BLANK(1), SHOW(2),
  ;

  private final int mValue;

  NoDataTileBehavior(int value) {
    mValue = value;
  }

  public static NoDataTileBehavior fromValue(int value) {
    for (NoDataTileBehavior ndtb : NoDataTileBehavior.values()) {
      if (value == ndtb.mValue) {
        return ndtb;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CoreNoDataTileBehavior.values()");
  }

  public int getValue() {
    return mValue;
  }
}
