/*
 * Declares a single no-argument playCallback hook with no return value.
 */
package com.esri.arcgisruntime.internal.jni;

public interface PlayListener {
  public abstract void playCallback();
}
