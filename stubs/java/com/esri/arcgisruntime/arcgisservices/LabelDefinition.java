// Stand-in for the engine: how a layer labels its features, as its web map JSON (held; no labels are drawn).
package com.esri.arcgisruntime.arcgisservices;

public final class LabelDefinition {

  private final String mJson;

  private LabelDefinition(String json) {
    mJson = json;
  }

  /**
   * Kept as given and unparsed; the runtime parses the JSON.
   */
  public static LabelDefinition fromJson(String json) {
    return new LabelDefinition(json);
  }

  public static LabelDefinition createFromInternal(String json) {
    return json != null ? new LabelDefinition(json) : null;
  }

  public String getInternal() {
    return mJson;
  }

  public String toJson() {
    return mJson;
  }
}
