package com.esri.arcgisruntime.internal.jni;

/**
 * Defines the USNG grid label units.
  */
public enum ju {
  /**
   * Specifies the grid units shown in kilometers and meters.
   */
  KILOMETERSMETERS(0),

  /**
   * Specifies the grid units shown in meters.
   */
  METERS(1);

  private final int mValue;

  private ju(int value) {
    mValue = value;
  }

  /**
   * Converts a native code back to the unit; codes other than 0 or 1 throw
   * UnsupportedOperationException.
   */
  public static ju a(int value) {
    for (ju item : ju.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUSNGGridLabelUnit.values()");
  }

  public int a() {
    return mValue;
  }
}
