package com.esri.arcgisruntime.internal.jni;

/**
 * The StatisticType enumeration identifies the statistic to execute for a group-by field.
 */
public enum StatisticType {
  /**
   * Computes the average of the field values.
   */
  AVERAGE(0),

  /**
   * Counts the number of field values in the group.
   */
  COUNT(1),

  /**
   * Finds the maximum numeric value for the group-by field.
   */
  MAXIMUM(2),

  /**
   * Finds the minimum numeric value for the group-by field.
   */
  MINIMUM(3),

  /**
   * Computes the standard deviation for the group-by field.
   */
  STANDARDDEVIATION(4),

  /**
   * Sums the values of the group-by field.
   */
  SUM(5),

  /**
   * Computes the variance of the group-by field.
   */
  VARIANCE(6);

  private final int mValue;

  /**
   * Accepts codes 0 to 6; any other value throws instead of returning null.
   */
  public static StatisticType fromValue(int value) {
    for (StatisticType type : StatisticType.values()) {
      if (value == type.mValue) {
        return type;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreStatisticType.values()");
  }

  private StatisticType(int mValue) {
    this.mValue = mValue;
  }

  /**
   * Returns the native code; existing codes must stay fixed because lookup is by value.
   */
  public int getValue() {
    return mValue;
  }
}
