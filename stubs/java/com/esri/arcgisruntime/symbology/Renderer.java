// Stand-in for the engine: how a layer's features are given symbols, as its web map JSON (held; nothing is drawn).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreRenderer;

public class Renderer {

  private final CoreRenderer mCoreRenderer;

  protected Renderer(CoreRenderer coreRenderer) {
    mCoreRenderer = coreRenderer;
  }

  public static Renderer createFromInternal(CoreRenderer coreRenderer) {
    return coreRenderer != null ? new Renderer(coreRenderer) : null;
  }

  public static Renderer fromJson(String json) {
    return new Renderer(new CoreRenderer(json));
  }

  public String toJson() {
    return mCoreRenderer.toJson();
  }

  public CoreRenderer getInternal() {
    return mCoreRenderer;
  }
}
