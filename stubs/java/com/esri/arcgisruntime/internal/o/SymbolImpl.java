// Stand-in for the engine: the symbol behaviour Symbol delegates to: its JSON and its swatch. The stand-in has no
// renderer: a swatch is a plain placeholder, the background color with one solid square in the symbol's color (the
// "color" of its JSON, grey when it has none), as a PNG image.
package com.esri.arcgisruntime.internal.o;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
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
    return swatch(width, width, Color.TRANSPARENT);
  }

  public CoreTask createSwatchTask(int width, int height, float screenDpi, int color) {
    return swatch(width, height, color);
  }

  public CoreTask createSwatchTask(int width, int height, float screenDpi, int color, Geometry geometry) {
    return swatch(width, height, color);
  }

  private CoreTask swatch(int width, int height, int background) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(background);
    int side = Math.max(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2, 1);
    int[] square = new int[side * side];
    Arrays.fill(square, symbolColor());
    bitmap.setPixels(square, 0, side, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    return CoreTask.completed(new CoreElement(new CoreImage(png.toByteArray())), null);
  }

  private int symbolColor() {
    JsonElement json = JsonParser.parseString(mCoreSymbol.toJson());
    JsonElement color = json.isJsonObject() ? json.getAsJsonObject().get("color") : null;
    if (color == null || !color.isJsonArray() || color.getAsJsonArray().size() < 3) {
      return Color.GRAY;
    }
    JsonArray rgba = color.getAsJsonArray();
    return Color.argb(rgba.size() > 3 ? rgba.get(3).getAsInt() : 255, rgba.get(0).getAsInt(), rgba.get(1).getAsInt(),
        rgba.get(2).getAsInt());
  }
}
