// Stand-in for the engine: the tiling scheme of a scene view.
package com.esri.arcgisruntime.internal.jni;

public enum CoreSceneViewTilingScheme {
  GEOGRAPHIC, WEBMERCATOR
}
