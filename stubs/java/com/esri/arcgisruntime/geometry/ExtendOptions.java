// Stand-in for the engine: options of GeometryEngine.extend.
package com.esri.arcgisruntime.geometry;

public enum ExtendOptions {
  KEEP_END_ATTRIBUTES,
  NO_END_ATTRIBUTES
}
