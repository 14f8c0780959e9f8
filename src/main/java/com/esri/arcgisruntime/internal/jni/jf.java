package com.esri.arcgisruntime.internal.jni;

/**
 * Defines a mode for applying text antialiasing.
  */
public enum jf {
  /**
   * Indicates that text will not be antialiased.
   */
  NONE(0),

  NORMAL(1),

  FORCE(2);

  private final int mValue;

  private jf(int value) {
    mValue = value;
  }

  /**
   * An unknown code throws UnsupportedOperationException instead of returning null, so callers
   * need no null check.
   */
  public static jf a(int value) {
    for (jf item : jf.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreTextAntialiasingMode.values()");
  }
}
