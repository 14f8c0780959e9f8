/*
 * Converts between integer codes and string-field options: fromValue maps -1, 0, 1 and 2 to
 * UNKNOWN, SINGLELINE, MULTILINE and RICHTEXT and throws UnsupportedOperationException for other
 * codes, and getValue returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PopupStringFieldOption {
  UNKNOWN(- 1), SINGLELINE(0), MULTILINE(1), RICHTEXT(2),
  ;

  private final int mValue;

  PopupStringFieldOption(int value) {
    mValue = value;
  }

  public static PopupStringFieldOption fromValue(int value) {
    for (PopupStringFieldOption psfo : PopupStringFieldOption.values()) {
      if (value == psfo.mValue) {
        return psfo;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CorePopupStringFieldOption.values()");
  }

  public int getValue() {
    return mValue;
  }
}
