// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreRasterRenderer;

public abstract class RasterRenderer extends com.esri.arcgisruntime.symbology.Renderer {
  protected RasterRenderer(CoreRasterRenderer coreRenderer) {
    super(coreRenderer);
  }
}
