package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.internal.io.portal.oauth.token.OAuthTokenRequest;
import com.esri.arcgisruntime.internal.io.portal.oauth.PortalUrls;
import com.esri.arcgisruntime.internal.locale.LocaleHelper;
import com.esri.arcgisruntime.io.RequestConfiguration;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Creates an OAuth token request.
 * <p>
 * This will retrieve an access token from ArcGIS Enterprise Portal using an
 * authorization code.
 */
public final class OAuthTokenCredentialRequest {

  private final OAuthTokenRequest mRequest;
  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;

  /**
   * Creates a new object to request an OAuth token.
   *
   * @param portalUrl       The URL to ArcGIS Enterprise Portal, or the URL to
   *                        ArcGIS Online.
   * @param configuration   The configuration to use.
   * @param clientId        Provided by the portal once the app is registered with
   *                        the portal with the same redirect URI.
   * @param redirectURI     Provided by the portal once the app is registered.
   * @param authorizationCode The code provided in launching the OAuth web login page
   *                        from the OAuthLoginManager.
   */
  public OAuthTokenCredentialRequest(String portalUrl, RequestConfiguration configuration, String clientId, String redirectURI, String authorizationCode) {
    // An expiration of 0 is passed on unchanged to the token request.
    this(portalUrl, configuration, clientId, redirectURI, authorizationCode, 0);
  }

  /**
   * @param portalUrl         The URL to ArcGIS Enterprise Portal, or the URL to ArcGIS Online.
   * @param configuration     The configuration to use.
   * @param clientId          Provided by the portal once the app is registered with the portal with the same redirect URI.
   * @param redirectURI       Provided by the portal once the app is registered
   * @param authorizationCode the code provided in launching the OAuth web login page from the OAuthLoginManager.
   * @param expirationMinutes The requested access token expiration.
   */
  public OAuthTokenCredentialRequest(String portalUrl, RequestConfiguration configuration, String clientId,
                                     String redirectURI, String authorizationCode, long expirationMinutes) {
    // The normalized URL is used both for the request and for the values stamped onto the
    // resulting credential.
    String portalUrlFormat = PortalUrls.normalize(portalUrl);
    OAuthTokenRequest request = new OAuthTokenRequest(new BasicRemoteResource(portalUrlFormat, null, configuration),
        clientId, redirectURI, authorizationCode,
        OAuthTokenRequest.GrantType.AUTH_CODE, expirationMinutes);
    mRequest = request;
    mPortalUrl = portalUrlFormat;
    mClientId = clientId;
    mRedirectUri = redirectURI;
  }

  /**
   * Requests the access token (authentication) to be used for the specified portal.
   *
   * @return A configured object that can access secured resources.
   * @throws IOException If there is an error with the token request.
   */
  OAuthTokenCredential requestCredential() throws IOException {
    // The parsed credential has no portal, client or redirect values, so they are set here;
    // refreshToken() and exchangeRefreshToken() need them later.
    OAuthTokenCredential key = mRequest.execute();
    // Each setter notifies listeners of the credential change.
    key.setPortalUrl(mPortalUrl);
    key.setClientId(mClientId);
    key.setRedirectUri(mRedirectUri);
    return key;
  }

  /**
   * Executes this OAuthTokenCredentialRequest asynchronously. An OAuthTokenCredential result is returned.
   *
   * @return an OAuthTokenCredential
   */
  public ListenableFuture<OAuthTokenCredential> executeAsync() {
    // THREADING NOTE: this is where the OAuth token is fetched in a background thread
    ListenableFutureTask<OAuthTokenCredential> task = new ListenableFutureTask<>(new Callable<OAuthTokenCredential>() {
      @Override
      public OAuthTokenCredential call() throws Exception {
        // perform token credential request on a background thread
        return execute();
      }
      public OAuthTokenCredential execute() throws IOException {
        return requestCredential();
      }
    });

    // The request blocks on network I/O, so it runs on the default executor instead of the
    // caller's thread.
    TaskExecutors.getDefault().execute(task);
    return task;
  }

  /**
   * Gets the authorization URL using the default culture.
   *
   * @param portalUrl         the URL to ArcGIS Enterprise Portal, or the URL to ArcGIS Online
   * @param clientId          provided by the portal once the app is registered
   * @param redirectURI       provided by the portal once the app is registered
   * @param expirationMinutes the requested access token expiration
   * @return the authorization URL
   */
  public static String getAuthorizationUrl(String portalUrl, String clientId, String redirectURI, long expirationMinutes) {
    return getAuthorizationUrl(portalUrl, clientId, redirectURI, expirationMinutes, LocaleHelper.getCulture());
  }

  /**
   * Gets the authorization URL given a specific culture.
   *
   * @param portalUrl         the URL to ArcGIS Enterprise Portal, or the URL to ArcGIS Online
   * @param clientId          provided by the portal once the app is registered
   * @param redirectURI       provided by the portal once the app is registered
   * @param expirationMinutes the requested access token expiration
   * @param culture           the locale to be used in the OAuth page display
   * @return the authorization URL
   */
  public static String getAuthorizationUrl(String portalUrl, String clientId, String redirectURI, long expirationMinutes, String culture) {
    // Normalizes here as well, so callers may pass the portal URL in any form that PortalUrls
    // accepts.
    return OAuthTokenRequest.getAuthorizationUrl(PortalUrls.normalize(portalUrl), clientId, redirectURI, expirationMinutes, culture);
  }
}
