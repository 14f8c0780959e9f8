// Stand-in for the engine: the core's visibility modes of a group layer.
package com.esri.arcgisruntime.internal.jni;

public enum CoreGroupVisibilityMode {
  INDEPENDENT,
  INHERITED,
  EXCLUSIVE
}
