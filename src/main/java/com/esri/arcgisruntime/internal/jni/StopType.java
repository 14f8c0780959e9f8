package com.esri.arcgisruntime.internal.jni;

/**
 * Specifies the stop type for a stop input to the route solver.
 */
public enum StopType {

  /**
   * A stop for the purpose of picking up or dropping off something.
   */
  STOP(0),

  /**
   * A stop that does not require the route to halt, it is used for simply altering the route path.
   */
  WAYPOINT(1),

  /**
   * A stop designated as a rest break if the cumulative travel time exceeds the user-specified maximum permitted time
   * of travel.
   */
  RESTBREAK(2);

  private final int mValue;

  /**
   * Valid codes are 0 to 2; any other code throws.
   */
  public static StopType fromValue(int value) {
    for (StopType type : StopType.values()) {
      if (value == type.mValue) {
        return type;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreStopType.values()");
  }

  private StopType(int mValue) {
    this.mValue = mValue;
  }

  /**
   * Returns the native code for this stop type.
   */
  public int getValue() {
    return mValue;
  }
}
