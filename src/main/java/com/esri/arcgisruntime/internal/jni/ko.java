/*
 * Decodes 1 to RADIAL and 2 to MESH; a(0) and other codes throw, and no accessor returns a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ko {
  RADIAL(1),
  MESH(2);

  private final int mValue;

  private ko(int value) {
    mValue = value;
  }

  public static ko a(int value) {
    for (ko item : ko.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTierTopologyType.values()");
  }
}
