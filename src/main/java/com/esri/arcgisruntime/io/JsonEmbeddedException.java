/*
 * Turns a JSON error body shaped as {"error": {"code", "message", "details"}} into an IOException
 * subclass. fromJson passes the text to a Gson instance that has a custom deserializer registered
 * for this class. That deserializer reads the nested error object and produces null when there is
 * no error property or no code. The raw response bytes are not part of the JSON. Callers attach
 * them afterwards through setResponseData, which sets the only mutable field.
 */
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonEmbeddedException extends IOException {

  /**
   * Built once and shared; registering the adapter sends every fromJson call for this class
   * through ErrorDeserializer.
   */
  private static final Gson GSON = GsonUtils.createGsonBuilder().registerTypeAdapter(JsonEmbeddedException.class,
      new ErrorDeserializer()).create();

  private final int mCode;
  private final String mMessage;
  private final String[] mDetails;

  /**
   * Parsing never sets this, so it stays null until setResponseData is called.
   */
  private byte[] mResponseData;

  private JsonEmbeddedException(int code, String message, String[] details) {
    mCode = code;
    mMessage = message;
    mDetails = details;
  }

  public int getCode() {
    return mCode;
  }

  /**
   * Returns the message parsed from JSON, since the IOException constructor receives none; it is
   * null when the body has no message key.
   */
  @Override
  public String getMessage() {
    return mMessage;
  }

  public String[] getDetails() {
    return mDetails;
  }

  public byte[] getResponseData() {
    return mResponseData;
  }

  public void setResponseData(byte[] responseData) {
    mResponseData = responseData;
  }

  public static JsonEmbeddedException fromJson(String json) {
    return GSON.fromJson(json, JsonEmbeddedException.class);
  }

  private static final class ErrorDeserializer implements JsonDeserializer<JsonEmbeddedException> {

    @Override
    public JsonEmbeddedException deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
        throws JsonParseException {

      return parseErrorBody(je, type, jdc);
    }

    public JsonEmbeddedException parseErrorBody(JsonElement je, Type type,
                                                JsonDeserializationContext jdc) throws JsonParseException {

      JsonEmbeddedException error = null;

      // A null element skips all parsing, and the method returns null.
      final JsonObject jsonObject = je != null ? je.getAsJsonObject() : null;
      final JsonElement errProperty = jsonObject != null ? jsonObject.get("error") : null;

      if (errProperty != null) {

        String message = null;
        String[] details = null;
        // -1 means no code was seen, and it decides at the end whether any exception is built at
        // all.
        int code = -1;

        final JsonObject errorObject = errProperty.getAsJsonObject();
        final Set<Map.Entry<String, JsonElement>> properties = errorObject != null ? errorObject.entrySet() : null;

        if (properties != null) {
          // Keys other than code, message and details are ignored; a non-numeric code makes
          // getAsInt throw out of the deserializer.
          for (Map.Entry<String, JsonElement> prop : properties) {
            if (prop.getKey().equals("code")) {
              code = prop.getValue().getAsInt();
            } else if (prop.getKey().equals("message")) {
              message = GsonUtils.getValueAsString(prop);
            } else if (prop.getKey().equals("details")) {
              try {
                // Details are first read as an array of strings, so ["a","b"] gives a two-element
                // array, while an empty array leaves details null.
                final JsonArray jsonArray = prop.getValue().getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                  List<String> extracted = new ArrayList<>();
                  for (int i = 0; i < jsonArray.size(); i++) {
                    extracted.add(jsonArray.get(i).getAsString());
                  }
                  details = extracted.toArray(new String[jsonArray.size()]);
                }
              } catch (Exception e) {
                // If the value is not an array, or an element is not a primitive, the whole value
                // is read as one string instead; an empty result or a second failure leaves
                // details null.
                try {
                  // attempt to extract as a single string type
                  final String detail = GsonUtils.getValueAsString(prop);
                  if (StringUtils2.isNotEmpty(detail)) {
                    details = new String[1];
                    details[0] = detail;
                  }
                } catch (Exception ignored) {
                }
              }
            }
          }
        }

        // An error object with no code yields null, so callers must treat null as "not an embedded
        // error"; {"error":{"code":400,"message":"Bad"}} gives code 400, message "Bad" and null
        // details.
        if (code != -1) {
          error = new JsonEmbeddedException(code, message, details);
        }
      }

      return error;
    }
  }
}
