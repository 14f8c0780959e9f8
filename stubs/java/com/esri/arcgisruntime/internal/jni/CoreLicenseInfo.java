// Stand-in for the engine: licence information as a portal hands it out (kept as its JSON text).
package com.esri.arcgisruntime.internal.jni;

public class CoreLicenseInfo extends CoreNativeObject {

  private final String mJson;

  public CoreLicenseInfo(String json) {
    mJson = json;
  }

  public static CoreLicenseInfo a(String json) {
    return json != null ? new CoreLicenseInfo(json) : null;
  }

  public String b() {
    return mJson;
  }
}
