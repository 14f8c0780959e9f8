// Stand-in for the engine: the symbol JSON helpers the stand-in's symbol classes share: colours as [r, g, b, a]
// arrays, and the public symbol class of a JSON definition (by its "type").
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Symbols {

  private Symbols() {
  }

  static JsonArray toJson(int argb) {
    JsonArray color = new JsonArray();
    color.add((argb >> 16) & 0xff);
    color.add((argb >> 8) & 0xff);
    color.add(argb & 0xff);
    color.add((argb >>> 24) & 0xff);
    return color;
  }

  static int toColor(JsonElement color) {
    if (color == null || !color.isJsonArray()) {
      return 0;
    }
    JsonArray rgba = color.getAsJsonArray();
    int alpha = rgba.size() > 3 ? rgba.get(3).getAsInt() : 255;
    return (alpha << 24) | (rgba.get(0).getAsInt() << 16) | (rgba.get(1).getAsInt() << 8) | rgba.get(2).getAsInt();
  }

  static JsonObject definition(Symbol symbol) {
    return ((CoreJsonSymbol) symbol.getInternal()).getDefinition();
  }

  static float number(Symbol symbol, String key) {
    JsonObject definition = definition(symbol);
    return definition.has(key) ? definition.get(key).getAsFloat() : 0f;
  }

  /**
   * The symbol of a core symbol, as the public class of its JSON type (a plain Symbol for other types).
   */
  public static Symbol fromCore(CoreSymbol coreSymbol) {
    if (coreSymbol == null) {
      return null;
    }
    JsonElement json = JsonParser.parseString(coreSymbol.toJson());
    if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) {
      return Symbol.createFromInternal(coreSymbol);
    }
    JsonObject definition = json.getAsJsonObject();
    CoreJsonSymbol peer = coreSymbol instanceof CoreJsonSymbol ? (CoreJsonSymbol) coreSymbol
        : new CoreJsonSymbol(definition);
    switch (definition.get("type").getAsString()) {
      case "esriSMS":
        return new SimpleMarkerSymbol(peer);
      case "esriSLS":
        return new SimpleLineSymbol(peer);
      case "esriSFS":
        return new SimpleFillSymbol(peer);
      case "esriPMS":
        return new PictureMarkerSymbol(peer);
      case "esriTS":
        return new TextSymbol(peer);
      case "CompositeSymbol":
        return new CompositeSymbol(peer);
      case "CIMPointSymbol":
        return new MultilayerPointSymbol(peer);
      case "CIMLineSymbol":
        return new MultilayerPolylineSymbol(peer);
      case "CIMPolygonSymbol":
        return new MultilayerPolygonSymbol(peer);
      default:
        return Symbol.createFromInternal(coreSymbol);
    }
  }
}
