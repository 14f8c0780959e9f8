/*
 * Maps integer codes -1 to 10 onto pixel-type constants; fromValue returns the constant with the
 * matching code, so 9 gives FLOAT32, and throws UnsupportedOperationException for codes outside
 * that range.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PixelType {
  UNKNOWN(- 1), UINT1(0), UINT2(1), UINT4(2), UINT8(3), INT8(4), UINT16(5), INT16(6), UINT32(7), INT32(8), FLOAT32(9),
  FLOAT64(10),
  ;

  private final int mValue;

  PixelType(int value) {
    mValue = value;
  }

  public static PixelType fromValue(int value) {
    for (PixelType pt : PixelType.values()) {
      if (value == pt.mValue) {
        return pt;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CorePixelType.values()");
  }
}
