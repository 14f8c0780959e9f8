/*
 * Maps six constants to codes 1 through 6 both ways. Numbering starts at 1, so a(0) throws
 * UnsupportedOperationException; a(4) returns JUNCTIONEDGEOBJECTCONNECTIVITYFROMSIDE, and a() on
 * it gives 4 back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum kf {
  CONNECTIVITY(1),
  CONTAINMENT(2),
  ATTACHMENT(3),
  JUNCTIONEDGEOBJECTCONNECTIVITYFROMSIDE(4),
  JUNCTIONEDGEOBJECTCONNECTIVITYMIDSPAN(5),
  JUNCTIONEDGEOBJECTCONNECTIVITYTOSIDE(6);

  private final int mValue;

  private kf(int value) {
    mValue = value;
  }

  public static kf a(int value) {
    for (kf item : kf.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAssociationType.values()");
  }

  public int a() {
    return mValue;
  }
}
