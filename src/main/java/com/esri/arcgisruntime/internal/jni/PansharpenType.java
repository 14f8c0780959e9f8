/*
 * Maps integer codes to pan-sharpening constants, with -1 as NONE and 0 to 4 as the methods;
 * fromValue searches values() and throws on an unmatched code, and getValue returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PansharpenType {
  NONE(- 1), IHS(0), BROVEY(1), MEAN(2), ESRI(3), GRAMSCHMIDT(4),
  ;

  private final int mValue;

  PansharpenType(int value) {
    mValue = value;
  }

  public static PansharpenType fromValue(int value) {
    for (PansharpenType pt : PansharpenType.values()) {
      if (value == pt.mValue) {
        return pt;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CorePansharpenType.values()");
  }

  public int getValue() {
    return mValue;
  }
}
