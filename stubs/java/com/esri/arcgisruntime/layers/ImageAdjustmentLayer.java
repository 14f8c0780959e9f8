// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreLayer;

public abstract class ImageAdjustmentLayer extends Layer {
  private int mBrightness;
  private int mContrast;
  private int mGamma;

  protected ImageAdjustmentLayer(CoreLayer coreLayer) {
    super(coreLayer);
  }

  public int getBrightness() {
    return mBrightness;
  }

  /**
   * Only kept in this field, unlike ArcGIS Runtime, where brightness (like contrast and gamma)
   * changes how the layer draws.
   */
  public void setBrightness(int brightness) {
    mBrightness = brightness;
  }

  public int getContrast() {
    return mContrast;
  }

  public void setContrast(int contrast) {
    mContrast = contrast;
  }

  public int getGamma() {
    return mGamma;
  }

  public void setGamma(int gamma) {
    mGamma = gamma;
  }
}
