// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreBaseStretchRenderer;

public abstract class BaseStretchRenderer extends RasterRenderer {
  private final StretchParameters mStretchParameters;

  protected BaseStretchRenderer(CoreBaseStretchRenderer coreRenderer, StretchParameters stretchParameters) {
    super(coreRenderer);
    mStretchParameters = stretchParameters;
  }

  public StretchParameters getStretchParameters() {
    return mStretchParameters;
  }
}
