// Stand-in for the engine: the peer of a route tracker's distance (b() display text, c() its unit, d() the
// distance); declared only.
package com.esri.arcgisruntime.internal.jni;

public class CoreTrackingDistance extends CoreNativeObject {
  public String b() {
    return null;
  }

  public CoreLinearUnit c() {
    return null;
  }

  public double d() {
    return 0;
  }
}
