// Stand-in for the engine: the runtime environment of the core, with its licence check. The stand-in accepts no
// licence: every licence string or licence info is refused as invalid, and the licence in force stays the
// unlicensed default.
package com.esri.arcgisruntime.internal.jni;

public final class CoreArcGISRuntimeEnvironment {

  private static final CoreLicense LICENSE = CoreLicense.createDefault();
  private static volatile String sApiKey = "";
  private static volatile hq sScreenUnits = hq.PIXELS;
  private static volatile boolean sFlag;
  private static volatile Object sPlatformHelpers;

  private CoreArcGISRuntimeEnvironment() {
  }

  /**
   * Applies a licence string: refused.
   */
  public static CoreLicenseResult e(String license) {
    return refuse(null);
  }

  /**
   * Applies a licence string with extension licences: the licence and each extension are refused.
   */
  public static CoreLicenseResult a(String license, CoreVector extensions) {
    return refuse(extensions);
  }

  /**
   * Applies licence information from a portal: refused.
   */
  public static CoreLicenseResult a(CoreLicenseInfo licenseInfo) {
    return refuse(null);
  }

  private static CoreLicenseResult refuse(CoreVector extensions) {
    CoreDictionary extensionStatus = new CoreDictionary();
    if (extensions != null) {
      for (Object extension : extensions.asList()) {
        extensionStatus.asMap().put(extension, el.INVALID.getValue());
      }
    }
    return new CoreLicenseResult(el.INVALID, extensionStatus);
  }

  /**
   * The licence in force.
   */
  public static CoreLicense b() {
    return LICENSE;
  }

  public static void a(String apiKey) {
    sApiKey = apiKey != null ? apiKey : "";
  }

  public static String a() {
    return sApiKey;
  }

  public static void a(hq screenUnits) {
    sScreenUnits = screenUnits;
  }

  public static void a(boolean flag) {
    sFlag = flag;
  }

  public static void a(Object platformHelpers) {
    sPlatformHelpers = platformHelpers;
  }
}
