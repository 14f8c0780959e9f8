/*
 * Maps integer codes -1, 0 and 1 to UNKNOWN, UNSUPPORTED and SUPPORTED by linear search; any other
 * code throws UnsupportedOperationException rather than yielding UNKNOWN.
 */
package com.esri.arcgisruntime.internal.jni;

public enum NetworkDirectionsSupport {
  UNKNOWN(- 1), UNSUPPORTED(0), SUPPORTED(1),
  ;

  private final int mValue;

  NetworkDirectionsSupport(int value) {
    mValue = value;
  }

  public static NetworkDirectionsSupport fromValue(int value) {
    for (NetworkDirectionsSupport nds : NetworkDirectionsSupport.values()) {
      if (value == nds.mValue) {
        return nds;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreNetworkDirectionsSupport.values()");
  }
}
