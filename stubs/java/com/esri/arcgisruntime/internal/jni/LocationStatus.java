// Stand-in for the engine: how a network analysis stop or barrier lies on the network; declared only, no job of
// the app reaches it.
package com.esri.arcgisruntime.internal.jni;

public enum LocationStatus {
  NOTLOCATED(0), ONCLOSEST(1), ONCLOSESTNOTRESTRICTED(2), NOTREACHED(3);

  private final int mValue;

  LocationStatus(int value) {
    mValue = value;
  }

  public static LocationStatus fromValue(int value) {
    for (LocationStatus status : values()) {
      if (status.mValue == value) {
        return status;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreLocationStatus.values()");
  }

  public int getValue() {
    return mValue;
  }
}
