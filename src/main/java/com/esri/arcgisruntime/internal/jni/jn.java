/*
 * Single method receiving a duration in seconds as a double.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jn {
  void totalDurationChangedCallback(double durationSeconds);
}
