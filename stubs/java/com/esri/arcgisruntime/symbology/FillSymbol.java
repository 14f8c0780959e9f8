// Stand-in for the engine: a symbol for polygons, with its colour and outline.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;

public abstract class FillSymbol extends Symbol {

  FillSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public int getColor() {
    return Symbols.toColor(Symbols.definition(this).get("color"));
  }

  public void setColor(int color) {
    Symbols.definition(this).add("color", Symbols.toJson(color));
  }

  public LineSymbol getOutline() {
    return Symbols.definition(this).has("outline")
        ? (LineSymbol) Symbols.fromCore(new com.esri.arcgisruntime.internal.jni.CoreJsonSymbol(
            Symbols.definition(this).getAsJsonObject("outline"))) : null;
  }

  public void setOutline(LineSymbol outline) {
    if (outline == null) {
      Symbols.definition(this).remove("outline");
    } else {
      Symbols.definition(this).add("outline", Symbols.definition(outline));
    }
  }
}
