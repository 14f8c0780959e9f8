/*
 * Converts between integer codes and constraint constants: fromValue maps 0 to NONE and 1 to
 * STAYABOVE and throws UnsupportedOperationException for anything else, while getValue returns the
 * code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum NavigationConstraint {
  NONE(0), STAYABOVE(1),
  ;

  private final int mValue;

  NavigationConstraint(int value) {
    mValue = value;
  }

  public static NavigationConstraint fromValue(int value) {
    for (NavigationConstraint nc : NavigationConstraint.values()) {
      if (value == nc.mValue) {
        return nc;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CoreNavigationConstraint.values()");
  }

  public int getValue() {
    return mValue;
  }
}
