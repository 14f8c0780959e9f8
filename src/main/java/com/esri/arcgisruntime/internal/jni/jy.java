/*
 * Maps four constants to codes -1 through 2, but only one way: a(int) decodes, so a(1) gives
 * ANGULARUNIT, and no accessor exposes a code.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Defines the kinds of units (linear, angular, area).
  */
public enum jy {
  UNKNOWN(-1),
  LINEARUNIT(0),
  ANGULARUNIT(1),
  AREAUNIT(2);

  private final int mValue;

  private jy(int value) {
    mValue = value;
  }

  public static jy a(int value) {
    for (jy item : jy.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUnitType.values()");
  }
}
