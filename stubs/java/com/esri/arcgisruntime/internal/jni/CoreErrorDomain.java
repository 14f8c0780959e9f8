// Stand-in for the engine: the core's error domains.
package com.esri.arcgisruntime.internal.jni;

public enum CoreErrorDomain {
  ARCGISRUNTIME,
  ARCGISSERVER,
  UNKNOWN
}
