package com.esri.arcgisruntime.internal.jni;

/**
 * The SortOrder enumeration specifies whether to sort an attribute in ascending or descending order.
 */
public enum SortOrder {
  /**
   * Sort an attribute value in ascending order.
   */
  ASCENDING(0),

  /**
   * Sort an attribute value in descending order.
   */
  DESCENDING(1);

  private final int mValue;

  /**
   * Only 0 and 1 are valid; any other code throws rather than picking a default order.
   */
  public static SortOrder fromValue(int value) {
    for (SortOrder type : SortOrder.values()) {
      if (value == type.mValue) {
        return type;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreSortOrder.values()");
  }

  private SortOrder(int mValue) {
    this.mValue = mValue;
  }

  /**
   * Returns the native code for this order.
   */
  public int getValue() {
    return mValue;
  }
}
