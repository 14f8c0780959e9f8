// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreStretchRenderer extends CoreBaseStretchRenderer {
  private final CoreStretchParameters mStretchParameters;
  private final CoreVector mGammas;
  private final boolean mUseGammaStretch;
  private final CoreColorRamp mColorRamp;

  public CoreStretchRenderer(CoreStretchParameters stretchParameters, CoreVector gammas, boolean useGammaStretch,
      CoreColorRamp colorRamp) {
    mStretchParameters = stretchParameters;
    mGammas = gammas;
    mUseGammaStretch = useGammaStretch;
    mColorRamp = colorRamp;
  }

  public CoreStretchParameters getStretchParameters() {
    return mStretchParameters;
  }

  public CoreColorRamp getColorRamp() {
    return mColorRamp;
  }

  public boolean getUseGammaStretch() {
    return mUseGammaStretch;
  }
}
