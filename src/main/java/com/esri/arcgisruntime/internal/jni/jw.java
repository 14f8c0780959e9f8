package com.esri.arcgisruntime.internal.jni;

/**
 * Specifies a U-turn policy.
  */
public enum jw {
  /**
   * No U-turns allowed.
   */
  NOTALLOWED(0),

  /**
   * U-turns allowed at dead ends only.
   */
  ALLOWEDATDEADENDS(1),

  /**
   * U-turns allowed at intersections.
   */
  ALLOWEDATINTERSECTIONS(2),

  /**
   * U-turns allowed at intersections and dead ends.
   */
  ALLOWEDATDEADENDSANDINTERSECTIONS(3);

  private final int mValue;

  private jw(int value) {
    mValue = value;
  }

  /**
   * Codes 0..3 cover all four policies; any other code throws UnsupportedOperationException.
   */
  public static jw a(int value) {
    for (jw item : jw.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUTurnPolicy.values()");
  }

  public int a() {
    return mValue;
  }
}
