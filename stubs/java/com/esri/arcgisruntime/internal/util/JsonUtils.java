// Stand-in for the engine: writes and reads the engine's objects (credentials, ...) as JSON.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.Gson;

public final class JsonUtils {

  private static final Gson GSON = GsonUtils.createGsonBuilder().create();

  private JsonUtils() {
  }

  public static String toJson(Object object) {
    return GSON.toJson(object);
  }

  public static <T> T fromJson(String json, Class<T> type) {
    return GSON.fromJson(json, type);
  }
}
