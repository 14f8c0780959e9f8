package com.esri.arcgisruntime.internal.jni;

/**
 * Defines which kind of indicators labels have.
  */
public enum jv {
  /**
   * Latitude band indicators.
   */
  LATITUDEBANDINDICATORS(0),

  /**
   * North and south indicators.
   */
  NORTHSOUTHINDICATORS(1);

  /**
   * Only the Java-to-native direction a() exists for this enum; no lookup from a code is given.
   */
  private final int mValue;

  private jv(int value) {
    mValue = value;
  }

  public int a() {
    return mValue;
  }
}
