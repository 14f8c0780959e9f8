// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLabelingPlacement {
  AUTOMATIC(0),
  UNKNOWN(1),
  LINEABOVEAFTER(2),
  LINEABOVEALONG(3),
  LINEABOVEBEFORE(4),
  LINEABOVEEND(5),
  LINEABOVESTART(6),
  LINEBELOWAFTER(7),
  LINEBELOWALONG(8),
  LINEBELOWBEFORE(9),
  LINEBELOWEND(10),
  LINEBELOWSTART(11),
  LINECENTERAFTER(12),
  LINECENTERALONG(13),
  LINECENTERBEFORE(14),
  LINECENTEREND(15),
  LINECENTERSTART(16),
  POINTABOVECENTER(17),
  POINTABOVELEFT(18),
  POINTABOVERIGHT(19),
  POINTBELOWCENTER(20),
  POINTBELOWLEFT(21),
  POINTBELOWRIGHT(22),
  POINTCENTERCENTER(23),
  POINTCENTERLEFT(24),
  POINTCENTERRIGHT(25),
  POLYGONALWAYSHORIZONTAL(26);

  private final int mValue;

  CoreLabelingPlacement(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }

  public static CoreLabelingPlacement fromValue(int value) {
    for (CoreLabelingPlacement v : values()) {
      if (v.mValue == value) {
        return v;
      }
    }
    throw new UnsupportedOperationException("Value " + value + " not found in CoreLabelingPlacement.");
  }
}
