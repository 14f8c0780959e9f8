// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLatitudeLongitudeGridLabelFormat {
  DECIMALDEGREES(0),
  DEGREESMINUTESSECONDS(1);

  private final int mValue;

  CoreLatitudeLongitudeGridLabelFormat(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }

  public static CoreLatitudeLongitudeGridLabelFormat fromValue(int value) {
    for (CoreLatitudeLongitudeGridLabelFormat v : values()) {
      if (v.mValue == value) {
        return v;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreLatitudeLongitudeGridLabelFormat.");
  }
}
