/*
 * Converts between integer codes 0 to 2 and axis-order constants; fromValue looks up a code by
 * linear search and throws if none matches, and getValue gives the code back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OgcAxisOrder {
  AUTO(0), SWAP(1), NOSWAP(2),
  ;

  private final int mValue;

  OgcAxisOrder(int value) {
    mValue = value;
  }

  public static OgcAxisOrder fromValue(int value) {
    for (OgcAxisOrder oao : OgcAxisOrder.values()) {
      if (value == oao.mValue) {
        return oao;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CoreOGCAxisOrder.values()");
  }

  public int getValue() {
    return mValue;
  }
}
