// Stand-in for the engine: a marker of a simple shape, colour and size with an optional outline (JSON type esriSMS).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonObject;

public final class SimpleMarkerSymbol extends MarkerSymbol {

  public enum Style {
    CIRCLE("esriSMSCircle"),
    CROSS("esriSMSCross"),
    DIAMOND("esriSMSDiamond"),
    SQUARE("esriSMSSquare"),
    TRIANGLE("esriSMSTriangle"),
    X("esriSMSX");

    final String mJson;

    Style(String json) {
      mJson = json;
    }
  }

  SimpleMarkerSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public SimpleMarkerSymbol(Style style, int color, float size) {
    this(new CoreJsonSymbol(new JsonObject()));
    Symbols.definition(this).addProperty("type", "esriSMS");
    setStyle(style);
    setColor(color);
    setSize(size);
  }

  public Style getStyle() {
    String style = Symbols.definition(this).get("style").getAsString();
    for (Style value : Style.values()) {
      if (value.mJson.equals(style)) {
        return value;
      }
    }
    return Style.CIRCLE;
  }

  public void setStyle(Style style) {
    Symbols.definition(this).addProperty("style", style.mJson);
  }

  public int getColor() {
    return Symbols.toColor(Symbols.definition(this).get("color"));
  }

  public void setColor(int color) {
    Symbols.definition(this).add("color", Symbols.toJson(color));
  }

  public float getSize() {
    return Symbols.number(this, "size");
  }

  public void setSize(float size) {
    Symbols.definition(this).addProperty("size", size);
  }

  public SimpleLineSymbol getOutline() {
    JsonObject definition = Symbols.definition(this);
    return definition.has("outline") ? new SimpleLineSymbol(new CoreJsonSymbol(definition.getAsJsonObject("outline")))
        : null;
  }

  public void setOutline(SimpleLineSymbol outline) {
    if (outline == null) {
      Symbols.definition(this).remove("outline");
    } else {
      Symbols.definition(this).add("outline", Symbols.definition(outline));
    }
  }
}
