/*
 * Maps ten comparison constants to codes 0 through 9 both ways. a(int) scans values() linearly, so
 * a(5) returns LESSTHANEQUAL and a(10) throws UnsupportedOperationException; a() returns the
 * stored code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum kg {
  EQUAL(0),
  NOTEQUAL(1),
  GREATERTHAN(2),
  GREATERTHANEQUAL(3),
  LESSTHAN(4),
  LESSTHANEQUAL(5),
  INCLUDESTHEVALUES(6),
  DOESNOTINCLUDETHEVALUES(7),
  INCLUDESANY(8),
  DOESNOTINCLUDEANY(9);

  private final int mValue;

  private kg(int value) {
    mValue = value;
  }

  public static kg a(int value) {
    for (kg item : kg.values()) {
      if (value == item.mValue) {
        return item;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAttributeComparisonOperator.values()");
  }

  public int a() {
    return mValue;
  }
}
