// Stand-in for the engine: whether a credential given for one URL may go with a request to another.
package com.esri.arcgisruntime.internal.network.handler.request;

import java.net.URI;

public final class UrlMatcher {

  private UrlMatcher() {
  }

  /**
   * True when both URLs have the same scheme, host and port.
   */
  public static boolean matches(String url, String otherUrl) {
    if (url == null || otherUrl == null) {
      return false;
    }
    try {
      URI first = URI.create(url);
      URI second = URI.create(otherUrl);
      return first.getScheme() != null && first.getScheme().equalsIgnoreCase(second.getScheme())
          && first.getHost() != null && first.getHost().equalsIgnoreCase(second.getHost())
          && port(first) == port(second);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private static int port(URI uri) {
    return uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
  }
}
