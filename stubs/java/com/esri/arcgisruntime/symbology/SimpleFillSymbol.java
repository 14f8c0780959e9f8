// Stand-in for the engine: a fill of a simple style and colour with an outline (JSON type esriSFS).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonObject;

public final class SimpleFillSymbol extends FillSymbol {

  public enum Style {
    BACKWARD_DIAGONAL("esriSFSBackwardDiagonal"),
    CROSS("esriSFSCross"),
    DIAGONAL_CROSS("esriSFSDiagonalCross"),
    FORWARD_DIAGONAL("esriSFSForwardDiagonal"),
    HORIZONTAL("esriSFSHorizontal"),
    NULL("esriSFSNull"),
    SOLID("esriSFSSolid"),
    VERTICAL("esriSFSVertical");

    final String mJson;

    Style(String json) {
      mJson = json;
    }
  }

  SimpleFillSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
    this(new CoreJsonSymbol(new JsonObject()));
    Symbols.definition(this).addProperty("type", "esriSFS");
    setStyle(style);
    setColor(color);
    setOutline(outline);
  }

  public Style getStyle() {
    String style = Symbols.definition(this).get("style").getAsString();
    for (Style value : Style.values()) {
      if (value.mJson.equals(style)) {
        return value;
      }
    }
    return Style.SOLID;
  }

  public void setStyle(Style style) {
    Symbols.definition(this).addProperty("style", style.mJson);
  }
}
