// Stand-in for the engine: the core side of a renderer: its JSON definition.
package com.esri.arcgisruntime.internal.jni;

public class CoreRenderer extends CoreNativeObject {

  private final String mJson;

  public CoreRenderer(String json) {
    mJson = json;
  }

  public static CoreRenderer fromHandle(long handle) {
    return fromHandle(handle, CoreRenderer.class);
  }

  public String toJson() {
    return mJson;
  }
}
