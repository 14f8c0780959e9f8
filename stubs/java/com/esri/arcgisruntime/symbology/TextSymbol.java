// Stand-in for the engine: a text marker: its text, size, colour and alignment (JSON type esriTS).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonObject;

public final class TextSymbol extends MarkerSymbol {

  public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT,
    JUSTIFY
  }

  public enum VerticalAlignment {
    TOP,
    MIDDLE,
    BASELINE,
    BOTTOM
  }

  TextSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
      VerticalAlignment verticalAlignment) {
    this(new CoreJsonSymbol(new JsonObject()));
    JsonObject definition = Symbols.definition(this);
    definition.addProperty("type", "esriTS");
    definition.add("color", Symbols.toJson(color));
    definition.addProperty("horizontalAlignment", horizontalAlignment.name().toLowerCase(java.util.Locale.ROOT));
    definition.addProperty("verticalAlignment", verticalAlignment.name().toLowerCase(java.util.Locale.ROOT));
    JsonObject font = new JsonObject();
    font.addProperty("size", size);
    definition.add("font", font);
    setText(text);
  }

  public String getText() {
    JsonObject definition = Symbols.definition(this);
    return definition.has("text") ? definition.get("text").getAsString() : null;
  }

  public void setText(String text) {
    Symbols.definition(this).addProperty("text", text);
  }

  public int getColor() {
    return Symbols.toColor(Symbols.definition(this).get("color"));
  }

  public float getSize() {
    JsonObject definition = Symbols.definition(this);
    return definition.has("font") ? definition.getAsJsonObject("font").get("size").getAsFloat() : 0f;
  }
}
