// Stand-in for the engine: a symbol for lines, with its colour and width.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;

public abstract class LineSymbol extends Symbol {

  LineSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public int getColor() {
    return Symbols.toColor(Symbols.definition(this).get("color"));
  }

  public void setColor(int color) {
    Symbols.definition(this).add("color", Symbols.toJson(color));
  }

  public float getWidth() {
    return Symbols.number(this, "width");
  }

  public void setWidth(float width) {
    Symbols.definition(this).addProperty("width", width);
  }
}
