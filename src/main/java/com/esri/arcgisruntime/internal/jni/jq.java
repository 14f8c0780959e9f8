/*
 * Single method receiving a CoreTrackingStatus; lambdas can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface jq {
  void trackingStatusChanged(CoreTrackingStatus trackingStatus);
}
