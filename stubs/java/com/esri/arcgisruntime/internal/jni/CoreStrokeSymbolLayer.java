// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreStrokeSymbolLayer extends CoreSymbolLayer {
  private double mWidth;
  private CoreStrokeSymbolLayerCapStyle mCapStyle;
  private CoreStrokeSymbolLayerLineStyle3D mLineStyle3D;

  protected CoreStrokeSymbolLayer() {

  }

  public double getWidth() {
    return mWidth;
  }

  public void setWidth(double width) {
    mWidth = width;
  }

  public CoreStrokeSymbolLayerCapStyle getCapStyle() {
    return mCapStyle;
  }

  public void setCapStyle(CoreStrokeSymbolLayerCapStyle capStyle) {
    mCapStyle = capStyle;
  }

  public CoreStrokeSymbolLayerLineStyle3D getLineStyle3D() {
    return mLineStyle3D;
  }

  public void setLineStyle3D(CoreStrokeSymbolLayerLineStyle3D lineStyle3D) {
    mLineStyle3D = lineStyle3D;
  }
}
