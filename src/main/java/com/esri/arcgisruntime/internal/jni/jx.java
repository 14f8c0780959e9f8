/*
 * Maps IMPERIAL and METRIC to codes 0 and 1 both ways: a() returns a constant's code, and a(int)
 * finds the constant, throwing for any other code.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Defines unit systems.
  */
public enum jx {
  /**
   * Imperial unit system.
   */
  IMPERIAL(0),

  /**
   * Metric unit system.
   */
  METRIC(1);

  private final int mValue;

  private jx(int value) {
    mValue = value;
  }

  public static jx a(int value) {
    for (jx item : jx.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUnitSystem.values()");
  }

  public int a() {
    return mValue;
  }
}
