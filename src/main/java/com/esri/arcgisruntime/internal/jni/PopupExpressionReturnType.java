/*
 * Two-way mapping between integer codes and expression return types: fromValue turns 0 into STRING
 * and 1 into NUMBER and throws UnsupportedOperationException for any other code, and getValue
 * returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PopupExpressionReturnType {
  STRING(0), NUMBER(1),
  ;

  private final int mValue;

  PopupExpressionReturnType(int value) {
    mValue = value;
  }

  public static PopupExpressionReturnType fromValue(int value) {
    for (PopupExpressionReturnType perrt : PopupExpressionReturnType.values()) {
      if (value == perrt.mValue) {
        return perrt;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CorePopupExpressionReturnType.values()");
  }

  public int getValue() {
    return mValue;
  }
}
