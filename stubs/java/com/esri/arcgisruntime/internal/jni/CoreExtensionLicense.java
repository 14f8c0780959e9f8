// Stand-in for the engine: the licence of one extension.
package com.esri.arcgisruntime.internal.jni;

/**
 * b() expiry, c() permanent, d() status, e() name.
 */
public class CoreExtensionLicense extends CoreNativeObject {

  private final String mName;
  private final el mStatus;

  public CoreExtensionLicense(String name, el status) {
    mName = name;
    mStatus = status;
  }

  public CoreExpiration b() {
    return new CoreExpiration(null);
  }

  public boolean c() {
    return false;
  }

  public el d() {
    return mStatus;
  }

  public String e() {
    return mName;
  }
}
