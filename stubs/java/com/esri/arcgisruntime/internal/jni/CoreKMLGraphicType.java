// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLGraphicType {
  NONE(0),
  POINT(1),
  POLYLINE(2),
  POLYGON(3),
  EXTRUDEDPOINT(4),
  EXTRUDEDPOLYLINE(5),
  EXTRUDEDPOLYGON(6),
  MODEL(7),
  MULTIGEOMETRY(8);

  private final int mValue;

  CoreKMLGraphicType(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }

  public static CoreKMLGraphicType fromValue(int value) {
    for (CoreKMLGraphicType v : values()) {
      if (v.mValue == value) {
        return v;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLGraphicType.");
  }
}
