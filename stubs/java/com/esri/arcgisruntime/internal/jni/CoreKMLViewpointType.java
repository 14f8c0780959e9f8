// Stand-in for the engine: the kinds of KML viewpoint; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLViewpointType {
  UNKNOWN(-1), CAMERA(0), LOOKAT(1);

  private final int mValue;

  CoreKMLViewpointType(int value) {
    mValue = value;
  }

  public static CoreKMLViewpointType fromValue(int value) {
    for (CoreKMLViewpointType type : values()) {
      if (type.mValue == value) {
        return type;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLViewpointType.values()");
  }

  public int getValue() {
    return mValue;
  }
}
