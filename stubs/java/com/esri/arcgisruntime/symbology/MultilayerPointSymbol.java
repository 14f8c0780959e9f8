// Stand-in for the engine: a multilayer symbol for points (CIMPointSymbol); its size is its largest layer's.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MultilayerPointSymbol extends MultilayerSymbol {

  MultilayerPointSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public float getSize() {
    JsonObject definition = Symbols.definition(this);
    float size = 0;
    if (definition.has("symbolLayers")) {
      for (JsonElement layer : definition.getAsJsonArray("symbolLayers")) {
        if (layer.getAsJsonObject().has("size")) {
          size = Math.max(size, layer.getAsJsonObject().get("size").getAsFloat());
        }
      }
    }
    return size;
  }
}
