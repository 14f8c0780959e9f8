// Stand-in for the engine: the licence in force. Only the unlicensed default exists here.
package com.esri.arcgisruntime.internal.jni;

import java.util.Collections;

/**
 * b() expiry, c() extension licences, d() permanent, e() level, f() status, g() type.
 */
public class CoreLicense extends CoreNativeObject {

  private final CoreLicenseLevel mLevel;
  private final el mStatus;
  private final CoreLicenseType mType;

  public CoreLicense(CoreLicenseLevel level, el status, CoreLicenseType type) {
    mLevel = level;
    mStatus = status;
    mType = type;
  }

  /**
   * The licence in force when none has been accepted: developer level, which doesn't expire.
   */
  public static CoreLicense createDefault() {
    return new CoreLicense(CoreLicenseLevel.DEVELOPER, el.VALID, CoreLicenseType.DEVELOPER);
  }

  public CoreExpiration b() {
    return new CoreExpiration(null);
  }

  public CoreArray c() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }

  public boolean d() {
    return true;
  }

  public CoreLicenseLevel e() {
    return mLevel;
  }

  public el f() {
    return mStatus;
  }

  public CoreLicenseType g() {
    return mType;
  }
}
