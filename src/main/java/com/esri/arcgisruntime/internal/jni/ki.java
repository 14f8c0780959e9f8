/*
 * Decodes codes 0 to 3 into INTEGER, FLOAT, DOUBLE or BOOLEAN; no accessor returns the code, and
 * other codes throw.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ki {
  INTEGER(0),
  FLOAT(1),
  DOUBLE(2),
  BOOLEAN(3);

  private final int mValue;

  private ki(int value) {
    mValue = value;
  }

  public static ki a(int value) {
    for (ki item : ki.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkAttributeDataType.values()");
  }
}
