// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolLayer;

public abstract class SymbolLayer {
  private CoreSymbolLayer mInternal;

  protected SymbolLayer(CoreSymbolLayer internal) {
    mInternal = internal;
  }

  public CoreSymbolLayer getInternal() {
    return mInternal;
  }
}
