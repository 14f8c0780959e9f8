// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSolidStrokeSymbolLayer extends CoreStrokeSymbolLayer {
  private CoreColor mColor;
  private final CoreVector mGeometricEffects;

  public CoreSolidStrokeSymbolLayer() {
    this(1, null, new CoreVector(), CoreStrokeSymbolLayerLineStyle3D.STRIP);
  }

  public CoreSolidStrokeSymbolLayer(double width, CoreColor color, CoreVector geometricEffects) {
    this(width, color, geometricEffects, CoreStrokeSymbolLayerLineStyle3D.STRIP);
  }

  public CoreSolidStrokeSymbolLayer(double width, CoreColor color, CoreVector geometricEffects,
      CoreStrokeSymbolLayerLineStyle3D lineStyle3D) {
    setWidth(width);
    mColor = color;
    mGeometricEffects = geometricEffects;
    setLineStyle3D(lineStyle3D);
  }

  public CoreColor getColor() {
    return mColor;
  }

  public void setColor(CoreColor color) {
    mColor = color;
  }

  public CoreVector getGeometricEffects() {
    return mGeometricEffects;
  }
}
