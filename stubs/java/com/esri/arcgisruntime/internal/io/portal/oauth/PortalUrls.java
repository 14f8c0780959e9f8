// Stand-in for the engine: the portal URL of a URL the user gave (UrlUtils.getPortalUrl hands on here).
package com.esri.arcgisruntime.internal.io.portal.oauth;

import com.esri.arcgisruntime.internal.util.StringUtils2;

import java.util.Locale;

public final class PortalUrls {

  private PortalUrls() {
  }

  /**
   * Drops a trailing slash and a trailing /sharing/... or /home/... part: "https://host/portal/sharing/rest/" gives
   * "https://host/portal".
   */
  public static String normalize(String url) {
    if (url == null) {
      return null;
    }
    String normalized = StringUtils2.normalizeUrl(url);
    String lower = normalized.toLowerCase(Locale.ROOT);
    for (String part : new String[] {"/sharing", "/home"}) {
      int index = lower.indexOf(part + "/");
      if (index < 0 && lower.endsWith(part)) {
        index = lower.length() - part.length();
      }
      if (index > 0) {
        normalized = normalized.substring(0, index);
        lower = lower.substring(0, index);
      }
    }
    return normalized;
  }
}
