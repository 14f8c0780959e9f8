/*
 * Two scene backdrop effects coded 0 and 1, converted both ways through getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Effect drawn behind a scene.
 */
public enum SpaceEffect {

  /**
   * A starfield.
   */
  STARS(0),

  /**
   * Transparent.
   */
  TRANSPARENT(1);
  
  private final int mValue;

  public static SpaceEffect fromValue(int value) {
    for (SpaceEffect type : SpaceEffect.values()) {
      if (value == type.mValue) {
        return type;
      }
    }
    
    // Any code other than 0 or 1, such as -1 or 2, throws here.
    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreSpaceEffect.values()");
  }
  
  private SpaceEffect(int mValue) {
    this.mValue = mValue;
  }
  
  public int getValue() {
    return mValue;
  }
}
