// Stand-in for the engine: the portal's OAuth 2 token request (authorization code or refresh token to an access
// token) and its authorization page URL.
package com.esri.arcgisruntime.internal.io.portal.oauth.token;

import android.net.Uri;

import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.JsonUtils;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OAuthTokenRequest {

  /**
   * The redirect URI of a client that has none: the portal then shows the code on its own approval page.
   */
  public static final String OUT_OF_BAND = "urn:ietf:wg:oauth:2.0:oob";

  public enum GrantType {
    AUTH_CODE("authorization_code", "code"),
    REFRESH_TOKEN("refresh_token", "refresh_token"),
    EXCHANGE_REFRESH_TOKEN("exchange_refresh_token", "refresh_token");

    private final String mGrantType;
    private final String mParameter;

    GrantType(String grantType, String parameter) {
      mGrantType = grantType;
      mParameter = parameter;
    }
  }

  private final BasicRemoteResource mPortal;
  private final String mClientId;
  private final String mRedirectUri;
  private final String mCodeOrToken;
  private final GrantType mGrantType;
  private final long mExpirationMinutes;

  /**
   * @param portal the portal (its URL, request settings; gets the new credential when the answer has a refresh token)
   * @param codeOrToken the authorization code (AUTH_CODE) or the refresh token
   * @param expirationMinutes the lifetime asked for the refresh token, or 0 for the portal's default
   */
  public OAuthTokenRequest(BasicRemoteResource portal, String clientId, String redirectUri, String codeOrToken,
      GrantType grantType, long expirationMinutes) {
    mPortal = portal;
    mClientId = clientId;
    mRedirectUri = redirectUri;
    mCodeOrToken = codeOrToken;
    mGrantType = grantType;
    mExpirationMinutes = expirationMinutes;
  }

  public OAuthTokenCredential execute() throws IOException {
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    parameters.add(RequestExecutor.entry("client_id", mClientId));
    parameters.add(RequestExecutor.entry("grant_type", mGrantType.mGrantType));
    parameters.add(RequestExecutor.entry(mGrantType.mParameter, mCodeOrToken));
    parameters.add(RequestExecutor.entry("redirect_uri", mRedirectUri != null ? mRedirectUri : OUT_OF_BAND));
    if (mExpirationMinutes > 0) {
      parameters.add(RequestExecutor.entry("expiration", String.valueOf(mExpirationMinutes)));
    }
    parameters.add(RequestExecutor.entry("f", "json"));
    String json = new String(RequestExecutor.send(mPortal.getUri() + "/sharing/rest/oauth2/token", parameters, true,
        new BasicRemoteResource(mPortal.getUri(), null, mPortal.getRequestConfiguration())), StandardCharsets.UTF_8);
    OAuthTokenCredential credential = JsonUtils.fromJson(json, OAuthTokenCredential.class);
    if (credential == null || credential.getAccessToken() == null) {
      throw new IOException("No access token in the answer of the portal");
    }
    if (credential.getRefreshToken() != null) {
      mPortal.setCredential(credential);
    }
    return credential;
  }

  public static String getAuthorizationUrl(String portalUrl, String clientId, String redirectUri,
      long expirationMinutes, String culture) {
    Uri.Builder url = Uri.parse(portalUrl + "/sharing/rest/oauth2/authorize").buildUpon()
        .appendQueryParameter("client_id", clientId)
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("redirect_uri", redirectUri != null ? redirectUri : OUT_OF_BAND);
    if (expirationMinutes > 0) {
      url.appendQueryParameter("expiration", String.valueOf(expirationMinutes));
    }
    if (culture != null) {
      url.appendQueryParameter("locale", culture);
    }
    return url.build().toString();
  }
}
