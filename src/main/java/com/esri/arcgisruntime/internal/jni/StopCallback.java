/*
 * Callback with one method, onStopped, that takes no arguments and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface StopCallback {
  public void onStopped();
}
