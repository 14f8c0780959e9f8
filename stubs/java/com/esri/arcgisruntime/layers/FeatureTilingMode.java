// Stand-in for the engine: how a feature layer would fetch its features in tiles (held).
package com.esri.arcgisruntime.layers;

public enum FeatureTilingMode {
  DISABLED,
  ENABLED_WHEN_SUPPORTED,
  ENABLED_WITH_FULL_RESOLUTION_WHEN_SUPPORTED
}
