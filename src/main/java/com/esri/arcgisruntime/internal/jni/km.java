/*
 * Decodes 0, 1 and 2 into NONE, SOURCE and SINK; other codes throw UnsupportedOperationException,
 * and no accessor returns a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum km {
  NONE(0),
  SOURCE(1),
  SINK(2);

  private final int mValue;

  private km(int value) {
    mValue = value;
  }

  public static km a(int value) {
    for (km item : km.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilitySubnetworkControllerType.values()");
  }
}
