// Stand-in for the engine: called when a route tracker's rerouting has completed (with its status, or an error);
// declared only.
package com.esri.arcgisruntime.internal.jni;

public interface hd {
  void a(CoreTrackingStatus trackingStatus, CoreError error);
}
