/*
 * Declares a single no-argument hook, onCallback, with no return value.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Callback {
  public abstract void onCallback();
}
