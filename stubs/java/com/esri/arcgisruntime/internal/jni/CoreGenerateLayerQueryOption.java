// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public enum CoreGenerateLayerQueryOption {
  ALL, NONE, USEFILTER
}
