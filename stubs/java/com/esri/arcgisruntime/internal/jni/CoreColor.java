// Stand-in for the engine: the core's colour, an ARGB value.
package com.esri.arcgisruntime.internal.jni;

public class CoreColor extends CoreNativeObject {

  private final int mArgb;

  public CoreColor(int argb) {
    mArgb = argb;
  }

  public static CoreColor fromHandle(long handle) {
    return fromHandle(handle, CoreColor.class);
  }

  public int getArgb() {
    return mArgb;
  }
}
