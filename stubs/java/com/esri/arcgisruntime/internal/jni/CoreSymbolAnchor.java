// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSymbolAnchor extends CoreNativeObject {
  private double mX;
  private double mY;
  private CoreSymbolAnchorPlacementMode mPlacementMode;

  public CoreSymbolAnchor(double x, double y, CoreSymbolAnchorPlacementMode placementMode) {
    mX = x;
    mY = y;
    mPlacementMode = placementMode;
  }

  public double getX() {
    return mX;
  }

  public double getY() {
    return mY;
  }

  public CoreSymbolAnchorPlacementMode getPlacementMode() {
    return mPlacementMode;
  }
}
