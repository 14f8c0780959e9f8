// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSolidFillSymbolLayer extends CoreFillSymbolLayer {
  private CoreColor mColor;

  public CoreSolidFillSymbolLayer() {

  }

  public CoreSolidFillSymbolLayer(CoreColor color) {
    mColor = color;
  }

  public CoreColor getColor() {
    return mColor;
  }

  public void setColor(CoreColor color) {
    mColor = color;
  }
}
