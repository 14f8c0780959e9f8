/*
 * Pairs NONE, GEODATABASE and LAYER with integer codes 0, 1 and 2; a(int) decodes a code and a()
 * returns one.
 */
package com.esri.arcgisruntime.internal.jni;

public enum jd {
  NONE(0),
  GEODATABASE(1),
  LAYER(2);

  private final int mValue;

  private jd(int value) {
    mValue = value;
  }

  public static jd a(int value) {
    for (jd item : jd.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreSyncModel.values()");
  }

  public int a() {
    return mValue;
  }
}
