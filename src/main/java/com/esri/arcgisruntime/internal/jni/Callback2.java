/*
 * Single-method callback that takes no arguments and returns nothing, so a caller can supply a
 * lambda.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Callback2 {
  public void invoke();
}
