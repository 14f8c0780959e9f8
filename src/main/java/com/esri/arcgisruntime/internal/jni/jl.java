/*
 * Binds eleven unit constants to codes -1 through 9 and back. Codes follow name order, not unit
 * size: MINUTES is 5 and MONTHS is 6.
 */
package com.esri.arcgisruntime.internal.jni;

public enum jl {
  UNKNOWN(-1),
  CENTURIES(0),
  DAYS(1),
  DECADES(2),
  HOURS(3),
  MILLISECONDS(4),
  MINUTES(5),
  MONTHS(6),
  SECONDS(7),
  WEEKS(8),
  YEARS(9);

  private final int mValue;

  private jl(int value) {
    mValue = value;
  }

  public static jl a(int value) {
    for (jl item : jl.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreTimeUnit.values()");
  }

  public int a() {
    return mValue;
  }
}
