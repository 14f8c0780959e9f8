// Stand-in for the engine: URL helpers of the REST layer.
package com.esri.arcgisruntime.internal.http.rest.util;

import com.esri.arcgisruntime.internal.io.portal.oauth.PortalUrls;

import java.net.URL;

public final class UrlUtils {

  private UrlUtils() {
  }

  public static String getPortalUrl(URL url) {
    return PortalUrls.normalize(url.toString());
  }
}
