/*
 * Single method receiving an ea tour status; lambdas can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jp {
  void tourStatusChangedCallback(ea tourStatus);
}
