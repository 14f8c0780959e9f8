// Stand-in for the engine: the core side of a field's domain; coded-value domains extend it.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NativeDomain extends CoreNativeObject {

  private final String mName;

  public NativeDomain(String name) {
    mName = name;
  }

  /**
   * The domain of a service field's "domain" JSON: coded values, or a plain (range, inherited) domain.
   */
  public static NativeDomain fromJson(JsonObject json) {
    String name = json.has("name") && !json.get("name").isJsonNull() ? json.get("name").getAsString() : null;
    if (json.has("codedValues")) {
      java.util.List<Object> values = new java.util.ArrayList<>();
      for (JsonElement value : json.getAsJsonArray("codedValues")) {
        JsonObject coded = value.getAsJsonObject();
        JsonElement code = coded.get("code");
        values.add(new CoreCodedValue(coded.get("name").getAsString(),
            code.getAsJsonPrimitive().isNumber() ? (Object) code.getAsNumber() : code.getAsString()));
      }
      return new CoreCodedValueDomain(name, values);
    }
    return new NativeDomain(name);
  }

  public String getName() {
    return mName;
  }
}
