// Stand-in for the engine: applies the global proxy and user agent settings to the HTTP client.
package com.esri.arcgisruntime.internal.network.http;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.security.UserCredential;

public final class CacheReset {

  private CacheReset() {
  }

  public static void setProxyInfo(String host, int port, String scheme, UserCredential credential) {
    RequestExecutor.setProxy(host, port, scheme, credential);
  }

  public static void setAdditionalUserAgentInfo(String userAgentInfo) {
    RequestExecutor.setUserAgentInfo(userAgentInfo);
  }
}
