package com.esri.arcgisruntime.internal.jni;

/**
 * Determines the alignment for the angle of markers on a polyline.
 */
public enum SymbolAngleAlignment {

  /**
   * The marker is rotated based on the angle of line it follows.
   */
  MAP(0),

  /**
   * The marker has the same angle, regardless of line orientation.
   */
  SCREEN(1);

  private final int mValue;

  /**
   * Accepts 0 or 1; any other code throws.
   */
  public static SymbolAngleAlignment fromValue(int value) {
    for (SymbolAngleAlignment type : SymbolAngleAlignment.values()) {
      if (value == type.mValue) {
        return type;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreSymbolAngleAlignment.values()");
  }

  private SymbolAngleAlignment(int mValue) {
    this.mValue = mValue;
  }

  /**
   * Returns the native code for this alignment.
   */
  public int getValue() {
    return mValue;
  }
}
