/*
 * Maps EXISTS and DOESNOTEXIST to codes 0 and 1 both ways; a(int) throws
 * UnsupportedOperationException for any other code, such as -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum kh {
  EXISTS(0),
  DOESNOTEXIST(1);

  private final int mValue;

  private kh(int value) {
    mValue = value;
  }

  public static kh a(int value) {
    for (kh item : kh.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityCategoryComparisonOperator.values()");
  }

  public int a() {
    return mValue;
  }
}
