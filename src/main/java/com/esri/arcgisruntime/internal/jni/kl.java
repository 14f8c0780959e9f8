/*
 * Maps BITWISEAND, MAX and MIN to codes 1 to 3 both ways; there is no zero code, so a(0) throws
 * UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum kl {
  BITWISEAND(1),
  MAX(2),
  MIN(3);

  private final int mValue;

  private kl(int value) {
    mValue = value;
  }

  public static kl a(int value) {
    for (kl item : kl.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityPropagatorFunctionType.values()");
  }

  public int a() {
    return mValue;
  }
}
