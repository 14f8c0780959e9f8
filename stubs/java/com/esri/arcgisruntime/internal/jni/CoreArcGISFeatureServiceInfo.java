// Stand-in for the engine: the service info of a feature service (its JSON).
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonObject;

public class CoreArcGISFeatureServiceInfo extends CoreNativeObject {

  private final JsonObject mJson;

  public CoreArcGISFeatureServiceInfo(JsonObject json) {
    mJson = json;
  }

  public String toJson() {
    return mJson.toString();
  }
}
