package com.esri.arcgisruntime.internal.jni;

/**
 * Placement modes for a symbol layer.
 */
public enum SymbolAnchorPlacementMode {

  /**
   * Symbols are placed using the anchor placement schema.
   */
  RELATIVE(0),

  /**
   * Symbols are placed using the XOffset and YOffset values directly.
   */
  ABSOLUTE(1);

  private final int mValue;

  /**
   * Only 0 and 1 are valid; any other code throws.
   */
  public static SymbolAnchorPlacementMode fromValue(int value) {
    for (SymbolAnchorPlacementMode type : SymbolAnchorPlacementMode.values()) {
      if (value == type.mValue) {
        return type;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreSymbolAnchorPlacementMode.values()");
  }

  private SymbolAnchorPlacementMode(int mValue) {
    this.mValue = mValue;
  }

  /**
   * Returns the native code for this placement mode.
   */
  public int getValue() {
    return mValue;
  }
}
