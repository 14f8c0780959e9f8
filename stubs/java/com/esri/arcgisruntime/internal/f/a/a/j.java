// Stand-in for the engine: URL and sign-in helpers of the portal: how a server asks to sign in, the server context
// (credential cache key) of a URL, the https form of a URL.
package com.esri.arcgisruntime.internal.f.a.a;

import com.esri.arcgisruntime.internal.io.portal.oauth.PortalUrls;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

public final class j {

  private j() {
  }

  /**
   * The error that stands for "this resource needs a token".
   */
  public static IOException a() {
    return new HttpResponseException(499, "Token Required");
  }

  /**
   * How the portal at the URL asks to sign in, from its rest/info without a token: TOKEN when it is token based,
   * HTTP when the web server refuses with 401, CERTIFICATE when it asks for a client certificate (403), else NONE.
   * A portal that cannot be reached fails with the IOException of the connection.
   */
  public static AuthenticationType a(String url, boolean checkHttp) throws IOException {
    try {
      JsonObject info = info(url);
      JsonObject authInfo = info.getAsJsonObject("authInfo");
      return authInfo != null && authInfo.has("isTokenBasedSecurity") && authInfo.get("isTokenBasedSecurity").getAsBoolean()
          ? AuthenticationType.TOKEN : AuthenticationType.NONE;
    } catch (HttpResponseException e) {
      if (checkHttp && e.getStatusCode() == 401) {
        return AuthenticationType.HTTP;
      }
      if (checkHttp && e.getStatusCode() == 403) {
        return AuthenticationType.CERTIFICATE;
      }
      throw e;
    }
  }

  /**
   * TOKEN when the portal at the URL is token based, otherwise null.
   */
  public static AuthenticationType e(String url) throws IOException {
    try {
      return a(url, false) == AuthenticationType.TOKEN ? AuthenticationType.TOKEN : null;
    } catch (HttpResponseException e) {
      return null;
    }
  }

  /**
   * The server context of a URL (the key of its credential in the cache): the portal URL in lower case.
   */
  public static String a(URL url) {
    return PortalUrls.normalize(url.toString()).toLowerCase(Locale.ROOT);
  }

  /**
   * The https form of an http URL.
   */
  public static String a(String url) {
    return url != null && url.regionMatches(true, 0, "http://", 0, 7) ? "https://" + url.substring(7) : url;
  }

  /**
   * Whether the URL belongs to the server context.
   */
  public static boolean a(String url, String serverContext) {
    return url != null && serverContext != null && url.toLowerCase(Locale.ROOT).startsWith(serverContext.toLowerCase(Locale.ROOT));
  }

  /**
   * The host of a URL (null for a malformed one).
   */
  public static String j(String url) {
    try {
      return new URL(url).getHost();
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Whether the host is a hosted online portal that always lets an OAuth refresh token be exchanged. The stand-in
   * knows no such portal: the portal's version decides.
   */
  public static boolean k(String host) {
    return false;
  }

  private static JsonObject info(String url) throws IOException {
    byte[] data = RequestExecutor.send(PortalUrls.normalize(url) + "/sharing/rest/info",
        Collections.singletonList(RequestExecutor.entry("f", "json")), false, null);
    return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
