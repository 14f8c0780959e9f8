/*
 * Two-way mapping between integer codes -1 to 3 and access-level constants; fromValue finds the
 * matching constant by linear search or throws UnsupportedOperationException, and getValue returns
 * the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PortalAccess {
  UNKNOWN(- 1), ORGANIZATION(0), PRIVATE(1), PUBLIC(2), SHARED(3),
  ;

  private final int mValue;

  PortalAccess(int value) {
    mValue = value;
  }

  public static PortalAccess fromValue(int value) {
    for (PortalAccess pa : PortalAccess.values()) {
      if (value == pa.mValue) {
        return pa;
      }
    }

    throw new UnsupportedOperationException("Value " + value + " not found in CorePortalAccess.values()");
  }

  public int getValue() {
    return mValue;
  }
}
