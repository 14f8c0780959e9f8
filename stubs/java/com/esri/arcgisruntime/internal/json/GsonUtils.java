// Stand-in for the engine: the Gson set-up of the engine's JSON types.
package com.esri.arcgisruntime.internal.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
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
}
