// Stand-in for the engine: the core's licence states; a(code) gives the state of a code.
package com.esri.arcgisruntime.internal.jni;

public enum el {
  INVALID,
  EXPIRED,
  LOGINREQUIRED,
  VALID;

  public static el a(Integer code) {
    return values()[code];
  }

  public int getValue() {
    return ordinal();
  }
}
