/*
 * Pairs each satellite-system constant with an integer code from 0 (UNKNOWN) to 6; fromValue finds
 * the constant by linear search and throws UnsupportedOperationException for any code outside that
 * range.
 */
package com.esri.arcgisruntime.internal.jni;

public enum GnssSystem {
  UNKNOWN(0), GPS(1), GLONASS(2), GALILEO(3), BDS(4), QZSS(5), NAVIC(6),
  ;

  private final int mValue;

  GnssSystem(int value) {
    mValue = value;
  }

  public static GnssSystem fromValue(int value) {
    for (GnssSystem gs : GnssSystem.values()) {
      if (value == gs.mValue) {
        return gs;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CoreNMEAGNSSSystem.values()");
  }
}
