/*
 * Converts between integer codes and date-format constants, with -1 as UNKNOWN and 0 to 15 as the
 * formats in declaration order. fromValue walks values() comparing codes, so 11 yields
 * SHORTDATELONGTIME24, and throws UnsupportedOperationException when nothing matches; getValue
 * returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PopupDateFormat {
  UNKNOWN(- 1), DAYSHORTMONTHYEAR(0), LONGDATE(1), LONGMONTHDAYYEAR(2), LONGMONTHYEAR(3), SHORTDATE(4), SHORTDATELE(5),
  SHORTDATELELONGTIME(6), SHORTDATELELONGTIME24(7), SHORTDATELESHORTTIME(8), SHORTDATELESHORTTIME24(9),
  SHORTDATELONGTIME(10), SHORTDATELONGTIME24(11), SHORTDATESHORTTIME(12), SHORTDATESHORTTIME24(13), SHORTMONTHYEAR(
          14), YEAR(15),
  ;

  private final int mValue;

  PopupDateFormat(int value) {
    mValue = value;
  }

  public static PopupDateFormat fromValue(int value) {
    for (PopupDateFormat pdf : PopupDateFormat.values()) {
      if (value == pdf.mValue) {
        return pdf;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CorePopupDateFormat.values()");
  }

  public int getValue() {
    return mValue;
  }
}
