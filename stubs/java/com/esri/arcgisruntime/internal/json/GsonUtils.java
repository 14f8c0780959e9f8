// Stand-in for the engine: the Gson set-up of the engine's JSON types.
package com.esri.arcgisruntime.internal.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GsonUtils {

  /**
   * The engine's classes name their fields mName (mUsername, mPassword, mIsPortal, ...) while the JSON keys are the
   * names without the m: mUsername is "username", mIsPortal is "isPortal".
   */
  public static final FieldNamingStrategy FIELD_NAMING = new FieldNamingStrategy() {
    @Override
    public String translateName(Field field) {
      String name = field.getName();
      if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
        return Character.toLowerCase(name.charAt(1)) + name.substring(2);
      }
      return name;
    }
  };

  private GsonUtils() {
  }

  public static GsonBuilder createGsonBuilder() {
    return new GsonBuilder().setFieldNamingStrategy(FIELD_NAMING);
  }

  /**
   * The value of a JSON property as a string: a primitive as its text, anything else as JSON, null as null.
   */
  public static String getValueAsString(Map.Entry<String, JsonElement> property) {
    JsonElement value = property.getValue();
    if (value == null || value.isJsonNull()) {
      return null;
    }
    return value.isJsonPrimitive() ? value.getAsString() : value.toString();
  }

  /**
   * A JSON value as plain Java: an object as a Map, an array as a List, a number as a Long or Double, a string or
   * boolean as itself, null as null.
   */
  public static Object toJava(JsonElement value) {
    if (value == null || value.isJsonNull()) {
      return null;
    }
    if (value.isJsonObject()) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
        map.put(entry.getKey(), toJava(entry.getValue()));
      }
      return map;
    }
    if (value.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      for (JsonElement element : value.getAsJsonArray()) {
        list.add(toJava(element));
      }
      return list;
    }
    if (value.getAsJsonPrimitive().isBoolean()) {
      return value.getAsBoolean();
    }
    if (value.getAsJsonPrimitive().isNumber()) {
      double number = value.getAsDouble();
      return number == Math.rint(number) && Math.abs(number) < 9e15 ? (Object) value.getAsLong() : (Object) number;
    }
    return value.getAsString();
  }
}
