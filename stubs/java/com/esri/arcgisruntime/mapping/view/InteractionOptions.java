// Stand-in for the engine: how a map view's gestures act (held for the touch listener).
package com.esri.arcgisruntime.mapping.view;

public final class InteractionOptions {

  private double mSnapToNorthThreshold = 10;

  /**
   * The rotation in degrees under which a rotate gesture ends facing north.
   */
  public double getSnapToNorthThreshold() {
    return mSnapToNorthThreshold;
  }

  public void setSnapToNorthThreshold(double threshold) {
    mSnapToNorthThreshold = threshold;
  }
}
