package com.esri.arcgisruntime.internal.jni;

/**
 * The directionality of a terminal, which can be either unidirectional or bi-directional.
  */
public enum kn {
  /**
   * The terminal is unidirectional.
   */
  UNIDIRECTIONAL(1),

  /**
   * The terminal is bidirectional.
   */
  BIDIRECTIONAL(2);

  private final int mValue;

  private kn(int value) {
    mValue = value;
  }

  public static kn a(int value) {
    for (kn item : kn.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTerminalDirectionality.values()");
  }
}
