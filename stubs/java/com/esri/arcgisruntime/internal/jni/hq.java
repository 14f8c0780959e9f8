// Stand-in for the engine: the core's screen units.
package com.esri.arcgisruntime.internal.jni;

public enum hq {
  PIXELS,
  DIPS
}
