// Stand-in for the engine: the peer of a route tracker's progress (b() remaining distance, c() remaining
// geometry, d() remaining time, e() traversed geometry); declared only.
package com.esri.arcgisruntime.internal.jni;

public class CoreTrackingProgress extends CoreNativeObject {
  public CoreTrackingDistance b() {
    return null;
  }

  public MultipartHandle c() {
    return null;
  }

  public double d() {
    return 0;
  }

  public MultipartHandle e() {
    return null;
  }
}
