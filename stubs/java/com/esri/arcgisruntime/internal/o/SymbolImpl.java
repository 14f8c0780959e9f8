// Stand-in for the engine: the symbol behaviour Symbol delegates to: its JSON and its swatch. The stand-in has no
// renderer, so a swatch task fails (the caller shows no swatch).
package com.esri.arcgisruntime.internal.o;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SymbolImpl {

  private final CoreSymbol mCoreSymbol;

  public SymbolImpl(CoreSymbol coreSymbol) {
    mCoreSymbol = coreSymbol;
  }

  public static CoreSymbol fromJson(String json) {
    JsonParser.parseString(json);
    return new CoreSymbol(json);
  }

  public CoreSymbol getInternal() {
    return mCoreSymbol;
  }

  public String toJson() {
    return mCoreSymbol.toJson();
  }

  /**
   * The keys of the symbol's JSON other than its type.
   */
  public Map<String, Object> getUnknownJson() {
    Map<String, Object> unknown = new LinkedHashMap<>();
    JsonElement json = JsonParser.parseString(mCoreSymbol.toJson());
    if (json.isJsonObject()) {
      for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
        if (!entry.getKey().equals("type")) {
          unknown.put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
        }
      }
    }
    return Collections.unmodifiableMap(unknown);
  }

  public Map<String, Object> getUnsupportedJson() {
    return Collections.emptyMap();
  }

  public CoreTask createSwatchTask(int width, float screenDpi) {
    return noSwatch();
  }

  public CoreTask createSwatchTask(int width, int height, float screenDpi, int color) {
    return noSwatch();
  }

  public CoreTask createSwatchTask(int width, int height, float screenDpi, int color, Geometry geometry) {
    return noSwatch();
  }

  private static CoreTask noSwatch() {
    return CoreTask.completed(null, new CoreError(ErrorCode.COMMONNOTIMPLEMENTED,
        "The engine stand-in draws no symbol swatches", ""));
  }
}
