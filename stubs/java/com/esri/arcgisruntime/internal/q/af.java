// Stand-in for the engine: another name of the string helpers (util.StringUtils2).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.util.StringUtils2;

public final class af {

  private af() {
  }

  public static boolean a(String value) {
    return StringUtils2.isNullOrEmpty(value);
  }

  public static boolean b(String value) {
    return StringUtils2.isNotEmpty(value);
  }

  public static int a(String version, String otherVersion) {
    return StringUtils2.compareVersions(version, otherVersion);
  }

  public static String c(String url) {
    return StringUtils2.normalizeUrl(url);
  }
}
