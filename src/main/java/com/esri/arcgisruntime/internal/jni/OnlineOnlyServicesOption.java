/*
 * Two-way mapping between integer codes and option constants: fromValue returns EXCLUDE, INCLUDE
 * or USEAUTHOREDSETTINGS for 0, 1 or 2 and throws UnsupportedOperationException for other codes,
 * while getValue returns a constant's code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OnlineOnlyServicesOption {
  EXCLUDE(0), INCLUDE(1), USEAUTHOREDSETTINGS(2),
  ;

  private final int mValue;

  OnlineOnlyServicesOption(int value) {
    mValue = value;
  }

  public static OnlineOnlyServicesOption fromValue(int value) {
    for (OnlineOnlyServicesOption oos : OnlineOnlyServicesOption.values()) {
      if (value == oos.mValue) {
        return oos;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreOnlineOnlyServicesOption.values()");
  }

  public int getValue() {
    return mValue;
  }
}
