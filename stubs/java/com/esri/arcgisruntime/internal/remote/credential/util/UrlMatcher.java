// Stand-in for the engine: another name of the URL matcher (internal.network.handler.request.UrlMatcher).
package com.esri.arcgisruntime.internal.remote.credential.util;

public final class UrlMatcher {

  private UrlMatcher() {
  }

  public static boolean matches(String url, String otherUrl) {
    return com.esri.arcgisruntime.internal.network.handler.request.UrlMatcher.matches(url, otherUrl);
  }
}
