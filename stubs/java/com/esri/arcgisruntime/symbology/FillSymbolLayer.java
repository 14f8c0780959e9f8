// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreFillSymbolLayer;

public abstract class FillSymbolLayer extends SymbolLayer {
  protected FillSymbolLayer(CoreFillSymbolLayer internal) {
    super(internal);
  }
}
