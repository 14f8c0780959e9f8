/*
 * Declares a single no-argument pauseCallback hook with no return value.
 */
package com.esri.arcgisruntime.internal.jni;

public interface PauseListener {
  public abstract void pauseCallback();
}
