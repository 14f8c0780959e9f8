/*
 * Binds four constants to codes -1 through 2; a(int) scans values() and throws
 * UnsupportedOperationException on unmatched codes, for example a(3).
 */
package com.esri.arcgisruntime.internal.jni;

public enum jk {
  UNKNOWN(-1),
  OVERLAPS(0),
  AFTERSTARTOVERLAPSEND(1),
  OVERLAPSSTARTWITHINEND(2);

  private final int mValue;

  private jk(int value) {
    mValue = value;
  }

  public static jk a(int value) {
    for (jk item : jk.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreTimeRelation.values()");
  }
}
