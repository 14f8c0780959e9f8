// Stand-in for the engine: the core's load states.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLoadStatus {
  LOADED,
  LOADING,
  FAILEDTOLOAD,
  NOTLOADED
}
