// Stand-in for the engine: the core side of the portal info: its JSON text.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class CorePortalInfo extends CoreNativeObject {

  private final String mJson;

  public CorePortalInfo(String json) {
    mJson = json;
  }

  public CorePortalInfo(byte[] json) {
    this(new String(json, StandardCharsets.UTF_8));
  }

  public String getJson() {
    return mJson;
  }

  /**
   * The "licenseInfo" part of the portal info, or null when it has none.
   */
  public CoreLicenseInfo getLicenseInfo() {
    JsonObject info = JsonParser.parseString(mJson).getAsJsonObject();
    return info.has("licenseInfo") ? new CoreLicenseInfo(info.get("licenseInfo").toString()) : null;
  }
}
