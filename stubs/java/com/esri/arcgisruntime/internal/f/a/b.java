// Stand-in for the engine: where the native core's request-required callback for a job would be dispatched.
package com.esri.arcgisruntime.internal.f.a;

public final class b {

  private b() {
  }

  /**
   * Called by ArcGISRuntimeEnvironment.onRequestRequired, which only native code calls; the stand-in core raises
   * requests through the listeners of its objects instead, so there is nothing to dispatch here.
   */
  public static void a(long jobId) {
  }
}
