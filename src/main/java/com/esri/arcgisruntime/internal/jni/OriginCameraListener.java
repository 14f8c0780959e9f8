/*
 * Declares a no-argument notification, originCameraChanged, with no result.
 */
package com.esri.arcgisruntime.internal.jni;

public interface OriginCameraListener {
  public abstract void originCameraChanged();
}
