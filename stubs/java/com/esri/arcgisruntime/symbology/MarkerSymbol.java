// Stand-in for the engine: a symbol for points, with its offsets.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;

public abstract class MarkerSymbol extends Symbol {

  MarkerSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public float getOffsetX() {
    return Symbols.number(this, "xoffset");
  }

  public void setOffsetX(float offsetX) {
    Symbols.definition(this).addProperty("xoffset", offsetX);
  }

  public float getOffsetY() {
    return Symbols.number(this, "yoffset");
  }

  public void setOffsetY(float offsetY) {
    Symbols.definition(this).addProperty("yoffset", offsetY);
  }
}
