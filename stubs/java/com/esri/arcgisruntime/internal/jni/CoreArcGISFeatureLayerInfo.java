// Stand-in for the engine: the layer info a feature service gives for a layer (its JSON).
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonObject;

import java.util.Map;

public class CoreArcGISFeatureLayerInfo extends CoreNativeObject {

  private final JsonObject mJson;

  public CoreArcGISFeatureLayerInfo(JsonObject json) {
    mJson = json;
  }

  private String string(String name) {
    return mJson.has(name) && !mJson.get(name).isJsonNull() ? mJson.get(name).getAsString() : "";
  }

  public String getObjectIdField() {
    return string("objectIdField");
  }

  public String getGlobalIdField() {
    return string("globalIdField");
  }

  public String getTypeIdField() {
    return string("typeIdField");
  }

  public boolean hasAttachments() {
    return mJson.has("hasAttachments") && mJson.get("hasAttachments").getAsBoolean();
  }

  /**
   * The renderer of the layer's drawing info, or a simple renderer with a plain symbol of the geometry type when the
   * info has none.
   */
  public String getRendererJson(CoreGeometryType geometryType) {
    if (mJson.has("drawingInfo") && mJson.getAsJsonObject("drawingInfo").has("renderer")) {
      return mJson.getAsJsonObject("drawingInfo").get("renderer").toString();
    }
    String symbol = geometryType == CoreGeometryType.POLYGON || geometryType == CoreGeometryType.ENVELOPE
        ? "{\"type\":\"esriSFS\",\"style\":\"esriSFSSolid\",\"color\":[128,128,128,128]}"
        : geometryType == CoreGeometryType.POLYLINE
            ? "{\"type\":\"esriSLS\",\"style\":\"esriSLSSolid\",\"color\":[128,128,128,255],\"width\":1}"
            : "{\"type\":\"esriSMS\",\"style\":\"esriSMSCircle\",\"color\":[128,128,128,255],\"size\":8}";
    return "{\"type\":\"simple\",\"symbol\":" + symbol + "}";
  }

  /**
   * The info's JSON members as strings of JSON.
   */
  public CoreDictionary getUnknownJson() {
    CoreDictionary dictionary = new CoreDictionary();
    for (Map.Entry<String, com.google.gson.JsonElement> member : mJson.entrySet()) {
      dictionary.asMap().put(member.getKey(), member.getValue().toString());
    }
    return dictionary;
  }

  public String toJson() {
    return mJson.toString();
  }
}
