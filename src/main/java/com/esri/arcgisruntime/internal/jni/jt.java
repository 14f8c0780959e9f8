package com.esri.arcgisruntime.internal.jni;

/**
 * Indicates the travel direction.
  */
public enum jt {
  /**
   * Travel starts at a facility.
   */
  FROMFACILITY(0),

  /**
   * Travel ends at a facility.
   */
  TOFACILITY(1);

  private final int mValue;

  private jt(int value) {
    mValue = value;
  }

  /**
   * Only 0 and 1 are valid codes; any other value throws.
   */
  public static jt a(int value) {
    for (jt item : jt.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreTravelDirection.values()");
  }

  public int a() {
    return mValue;
  }
}
