/*
 * Adds to the raster renderer wrapper reads of the estimate-statistics flag and of the gammas
 * array, both made through the inherited handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreBaseStretchRenderer extends CoreRasterRenderer {

  protected CoreBaseStretchRenderer() {
    super();
  }

  public boolean getEstimateStatistics() {
    return nativeGetEstimateStatistics(getHandle());
  }

  /**
   * CoreArray.fromHandle picks the wrapper from the native type.
   */
  public CoreArray getGammas() {
    return CoreArray.fromHandle(nativeGetGammas(getHandle()));
  }

  private static native boolean nativeGetEstimateStatistics(long instanceHandle);

  private static native long nativeGetGammas(long instanceHandle);
}
