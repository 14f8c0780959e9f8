// Stand-in for the engine: how the visibility of a group layer's children relates to each other.
package com.esri.arcgisruntime.layers;

public enum GroupVisibilityMode {
  INDEPENDENT,
  INHERITED,
  EXCLUSIVE
}
