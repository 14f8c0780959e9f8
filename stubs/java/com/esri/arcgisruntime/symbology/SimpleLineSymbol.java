// Stand-in for the engine: a line of a simple style, colour and width (JSON type esriSLS).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonObject;

public final class SimpleLineSymbol extends LineSymbol {

  public enum Style {
    DASH("esriSLSDash"),
    DASH_DOT("esriSLSDashDot"),
    DASH_DOT_DOT("esriSLSDashDotDot"),
    DOT("esriSLSDot"),
    NULL("esriSLSNull"),
    SOLID("esriSLSSolid");

    final String mJson;

    Style(String json) {
      mJson = json;
    }
  }

  SimpleLineSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public SimpleLineSymbol(Style style, int color, float width) {
    this(new CoreJsonSymbol(new JsonObject()));
    Symbols.definition(this).addProperty("type", "esriSLS");
    setStyle(style);
    setColor(color);
    setWidth(width);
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
