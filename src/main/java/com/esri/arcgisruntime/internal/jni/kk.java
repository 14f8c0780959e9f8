/*
 * Decodes codes 0 through 11 into twelve constants in declaration order, so a(7) returns
 * STRUCTUREBOUNDARY; codes outside that range throw UnsupportedOperationException, and no accessor
 * returns a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum kk {
  DEVICE(0),
  JUNCTION(1),
  LINE(2),
  ASSEMBLY(3),
  SUBNETLINE(4),
  STRUCTUREJUNCTION(5),
  STRUCTURELINE(6),
  STRUCTUREBOUNDARY(7),
  JUNCTIONOBJECT(8),
  EDGEOBJECT(9),
  STRUCTUREJUNCTIONOBJECT(10),
  STRUCTUREEDGEOBJECT(11);

  private final int mValue;

  private kk(int value) {
    mValue = value;
  }

  public static kk a(int value) {
    for (kk item : kk.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkSourceUsageType.values()");
  }
}
