// Stand-in for the engine: the symbols a sketch editor's vertices, lines and fill would be drawn with (held).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.symbology.Symbol;

public final class SketchStyle {

  /**
   * All four start null in this stub; ArcGIS Runtime's SketchStyle starts with default symbols.
   */
  private Symbol mVertexSymbol;
  private Symbol mSelectedVertexSymbol;
  private Symbol mLineSymbol;
  private Symbol mFillSymbol;

  public Symbol getVertexSymbol() {
    return mVertexSymbol;
  }

  public void setVertexSymbol(Symbol symbol) {
    mVertexSymbol = symbol;
  }

  public Symbol getSelectedVertexSymbol() {
    return mSelectedVertexSymbol;
  }

  public void setSelectedVertexSymbol(Symbol symbol) {
    mSelectedVertexSymbol = symbol;
  }

  public Symbol getLineSymbol() {
    return mLineSymbol;
  }

  public void setLineSymbol(Symbol symbol) {
    mLineSymbol = symbol;
  }

  public Symbol getFillSymbol() {
    return mFillSymbol;
  }

  public void setFillSymbol(Symbol symbol) {
    mFillSymbol = symbol;
  }
}
