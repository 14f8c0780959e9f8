// Stand-in for the engine: the core states of a KML tour; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLTourStatus {
  NOTINITIALIZED(0), INITIALIZING(1), INITIALIZED(2), PLAYING(3), PAUSED(4), COMPLETED(5);

  private final int mValue;

  CoreKMLTourStatus(int value) {
    mValue = value;
  }

  public static CoreKMLTourStatus fromValue(int value) {
    for (CoreKMLTourStatus status : values()) {
      if (status.mValue == value) {
        return status;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLTourStatus.values()");
  }

  public int getValue() {
    return mValue;
  }
}
