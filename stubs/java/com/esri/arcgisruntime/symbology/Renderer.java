// Stand-in for the engine: how a layer's features and an overlay's graphics are given symbols, as the renderer's web
// map JSON (nothing is drawn).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.mapping.view.Graphic;

public class Renderer {

  private final CoreRenderer mCoreRenderer;

  protected Renderer(CoreRenderer coreRenderer) {
    mCoreRenderer = coreRenderer;
  }

  public static Renderer createFromInternal(CoreRenderer coreRenderer) {
    return coreRenderer != null ? new Renderer(coreRenderer) : null;
  }

  /**
   * This always gives a plain Renderer, whatever type the JSON names, unlike ArcGIS Runtime, which
   * returns the matching subclass, such as SimpleRenderer.
   */
  public static Renderer fromJson(String json) {
    return new Renderer(new CoreRenderer(json));
  }

  public String toJson() {
    return mCoreRenderer.toJson();
  }

  /**
   * The symbol the renderer gives the feature, or null.
   */
  public Symbol getSymbol(Feature feature) {
    return Symbols.fromCore(mCoreRenderer.getSymbol(feature.getInternal()));
  }

  /**
   * The symbol the renderer gives the graphic, or null.
   */
  public Symbol getSymbol(Graphic graphic) {
    return Symbols.fromCore(mCoreRenderer.getSymbol(graphic));
  }

  public CoreRenderer getInternal() {
    return mCoreRenderer;
  }
}
