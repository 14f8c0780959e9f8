/*
 * Maps integer codes to media-type constants, with -1 as UNKNOWN and 0 to 4 as an image or chart
 * kind; fromValue searches values() and throws for an unmatched code, and getValue returns the
 * code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PopupMediaType {
  UNKNOWN(- 1), IMAGE(0), BARCHART(1), COLUMNCHART(2), LINECHART(3), PIECHART(4),
  ;

  private final int mValue;

  PopupMediaType(int value) {
    mValue = value;
  }

  public static PopupMediaType fromValue(int value) {
    for (PopupMediaType pmt : PopupMediaType.values()) {
      if (value == pmt.mValue) {
        return pmt;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CorePopupMediaType.values()");
  }

  public int getValue() {
    return mValue;
  }
}
