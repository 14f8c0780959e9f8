package com.esri.arcgisruntime.internal.jni;

/**
 * Defines the tile image formats.
  */
public enum jh {
  /**
   * The tile image format is unknown.
   */
  UNKNOWN(-1),

  /**
   * The tile image format is PNG.
   */
  PNG(0),

  /**
   * The tile image format is PNG8.
   */
  PNG8(1),

  /**
   * The tile image format is PNG24.
   */
  PNG24(2),

  /**
   * The tile image format is PNG32.
   */
  PNG32(3),

  /**
   * The tile image format is JPEG.
   */
  JPG(4),

  /**
   * The tile image format is mixed.
   */
  MIXED(5),

  /**
   * The tile image format is LERC.
   */
  LERC(6);

  /**
   * Codes are not ordinal positions: UNKNOWN uses -1, so every other code sits one below its
   * ordinal.
   */
  private final int mValue;

  private jh(int value) {
    mValue = value;
  }

  /**
   * Matches by stored code, never by ordinal; for example, 4 yields JPG although JPG has ordinal
   * 5.
   */
  public static jh a(int value) {
    for (jh item : jh.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreTileImageFormat.values()");
  }

  public int a() {
    return mValue;
  }
}
