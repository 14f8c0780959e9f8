// Stand-in for the engine: the core side of a camera. No scene is drawn, so a camera holds nothing.
package com.esri.arcgisruntime.internal.jni;

public class CoreCamera extends CoreNativeObject {

  public static CoreCamera fromHandle(long handle) {
    return fromHandle(handle, CoreCamera.class);
  }
}
