// Stand-in for the engine: the core side of a renderer: its JSON definition, and the symbol it gives an element: the
// symbol of a simple renderer, or for a unique value renderer the symbol of the value of the element's field (the
// default symbol for other values).
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class CoreRenderer extends CoreNativeObject {

  private final String mJson;

  protected CoreRenderer() {
    this(null);
  }

  public CoreRenderer(String json) {
    mJson = json;
  }

  public static CoreRenderer fromHandle(long handle) {
    return fromHandle(handle, CoreRenderer.class);
  }

  public String toJson() {
    return mJson;
  }

  /**
   * The symbol for a graphic (a GeoElement) or a core feature, or null.
   */
  public CoreSymbol getSymbol(Object element) {
    JsonObject json = JsonParser.parseString(toJson()).getAsJsonObject();
    String type = json.has("type") ? json.get("type").getAsString() : "";
    if (type.equals("uniqueValue") && json.has("field1")) {
      Object value = attribute(element, json.get("field1").getAsString());
      if (json.has("uniqueValueInfos")) {
        for (JsonElement info : json.getAsJsonArray("uniqueValueInfos")) {
          JsonObject infoObject = info.getAsJsonObject();
          if (value != null && infoObject.get("value").getAsString().equals(String.valueOf(value))) {
            return new CoreSymbol(infoObject.get("symbol").toString());
          }
        }
      }
      return json.has("defaultSymbol") ? new CoreSymbol(json.get("defaultSymbol").toString()) : null;
    }
    // A class breaks renderer has no top-level "symbol", so it gets null here. ArcGIS Runtime
    // instead picks the symbol of the class that the element's value falls in.
    return json.has("symbol") ? new CoreSymbol(json.get("symbol").toString()) : null;
  }

  private static Object attribute(Object element, String field) {
    if (element instanceof CoreFeature) {
      return ((CoreFeature) element).getAttribute(field);
    }
    if (element instanceof com.esri.arcgisruntime.mapping.GeoElement) {
      Map<String, Object> attributes = ((com.esri.arcgisruntime.mapping.GeoElement) element).getAttributes();
      return attributes.get(field);
    }
    return null;
  }
}
