package com.esri.arcgisruntime.internal.jni;

/**
 * Defines area unit ids.
 */
public enum k {
  /**
   * Area unit ID that is not one of the listed units.
   */
  OTHER(0),

  /**
   * Identifies a hectare unit.
   */
  HECTARES(109401),

  /**
   * Identifies an acre unit.
   */
  ACRES(109402),

  /**
   * Identifies a square meter unit.
   */
  SQUAREMETERS(109404),

  /**
   * Identifies a square foot unit.
   */
  SQUAREFEET(109405),

  /**
   * Identifies a square kilometer unit.
   */
  SQUAREKILOMETERS(109414),

  /**
   * Identifies a square mile unit.
   */
  SQUAREMILES(109439),

  /**
   * Identifies a square yard unit.
   */
  SQUAREYARDS(109442),

  /**
   * Identifies a square decimeter unit.
   */
  SQUAREDECIMETERS(109450),

  /**
   * Identifies a square centimeter unit.
   */
  SQUARECENTIMETERS(109451),

  /**
   * Identifies a square millimeter unit.
   */
  SQUAREMILLIMETERS(109452);

  /**
   * Codes are sparse IDs rather than ordinals; OTHER is 0 and the rest lie in the 109401..109452
   * range.
   */
  private final int mValue;

  private k(int value) {
    mValue = value;
  }

  /**
   * Only exact ID matches succeed; 109403, between ACRES and SQUAREMETERS, throws.
   */
  public static k a(int value) {
    for (k item : k.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreAreaUnitId.values()");
  }

  public int a() {
    return mValue;
  }
}
