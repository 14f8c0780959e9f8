// Stand-in for the engine: how a KML altitude is measured; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLAltitudeMode {
  CLAMPTOGROUND(0), RELATIVETOGROUND(1), ABSOLUTE(2), CLAMPTOSEAFLOOR(3), RELATIVETOSEAFLOOR(4);

  private final int mValue;

  CoreKMLAltitudeMode(int value) {
    mValue = value;
  }

  public static CoreKMLAltitudeMode fromValue(int value) {
    for (CoreKMLAltitudeMode mode : values()) {
      if (mode.mValue == value) {
        return mode;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLAltitudeMode.values()");
  }

  public int getValue() {
    return mValue;
  }
}
