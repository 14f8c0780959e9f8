// Stand-in for the engine: the hook run after every setLicense.
package com.esri.arcgisruntime.internal.f.a;

public final class d {

  private d() {
  }

  /**
   * Refreshes what depends on the licence in force. The stand-in draws nothing (no watermark, no renderer) and its
   * licence never changes, so nothing depends on it.
   */
  public static void e() {
  }
}
