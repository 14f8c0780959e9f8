/*
 * Decodes 0 to JUNCTION and 1 to EDGE; other codes throw UnsupportedOperationException, and no
 * method returns a constant's code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum kj {
  JUNCTION(0),
  EDGE(1);

  private final int mValue;

  private kj(int value) {
    mValue = value;
  }

  public static kj a(int value) {
    for (kj item : kj.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkSourceType.values()");
  }
}
