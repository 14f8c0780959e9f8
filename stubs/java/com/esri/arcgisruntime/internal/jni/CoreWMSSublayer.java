// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMSSublayer extends CoreLayer {
  private CoreWMSLayerInfo mSublayerInfo;
  private String mCurrentStyle;

  public CoreWMSLayerInfo getSublayerInfo() {
    return mSublayerInfo;
  }

  public String getCurrentStyle() {
    return mCurrentStyle;
  }

  public void setCurrentStyle(String currentStyle) {
    mCurrentStyle = currentStyle;
  }
}
