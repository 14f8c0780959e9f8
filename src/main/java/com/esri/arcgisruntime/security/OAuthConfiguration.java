package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.http.rest.util.UrlUtils;
import com.esri.arcgisruntime.internal.locale.LocaleUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Represents the configuration settings for user OAuth 2.0 authentication to a secured resource.
 */
public final class OAuthConfiguration {

  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;
  private final int mExpiration;
  /**
   * Culture is the only mutable field and starts as the default locale culture.
   */
  private String mCulture = LocaleUtils.getDefaultCulture();

  /**
   * Creates an OAuthConfiguration instance with the important configuration settings.
   * <p>
   * <em>authorityUrl</em> is the authority to use when performing OAuth 2.0 authentication. This is typically the URL
   * of a portal.
   *
   * @param authorityUrl the OAuth responder portal, may be null
   * @param clientId the application client id
   * @param redirectUri a redirect URI for OAuth 2.0 authentication
   * @param expiration the OAuth token expiration
   * @throws MalformedURLException if the portal URL is not valid
   */
  public OAuthConfiguration(String authorityUrl, String clientId, String redirectUri, int expiration) throws MalformedURLException {

    // Only clientId is required; authorityUrl and redirectUri may be null.
    Preconditions.checkNotNull(clientId, "clientId");

    // The authority URL is normalized and reduced to its portal URL, so getPortalUrl may differ
    // from the string passed in; a malformed value throws here.
    mPortalUrl = authorityUrl == null? null : UrlUtils.getPortalUrl(new URL(StringUtils2.normalizeUrl(authorityUrl)));
    mClientId = clientId;
    mRedirectUri = redirectUri;
    mExpiration = expiration;
  }

  /**
   * Creates an OAuthConfiguration instance with an expiration of 0.
   *
   * @param portalUrl the OAuth responder portal, may be null
   * @param clientId the application client id
   * @param redirectUri a redirect URI for OAuth 2.0 authentication
   * @throws MalformedURLException if the portal URL is not valid
   */
  public OAuthConfiguration(String portalUrl, String clientId, String redirectUri) throws MalformedURLException {
    // An expiration of 0 is passed on as is; this class gives it no meaning of its own.
    this(portalUrl, clientId, redirectUri, 0);
  }

  /**
   * Get the Portal URL as set by the OAuth 2.0 configuration.
   *
   * @return the authority portal URL
   */
  public String getPortalUrl() {
    return mPortalUrl;
  }

  /**
   * Get the application client identifier as set by the OAuth 2.0 configuration.
   *
   * @return the client id
   */
  public String getClientId() {
    return mClientId;
  }

  /**
   * Get the redirect URI used for OAuth 2.0 authentication as set by the OAuth 2.0 configuration.
   * 
   * @return the redirect URI for OAuth 2.0 authentication
   */
  public String getRedirectUri() {
    return mRedirectUri;
  }
  
  /**
   * Get the OAuth 2.0 credential expiration as set by the OAuth 2.0 configuration.
   *
   * @return the OAuth 2.0 credential expiration
   */
  public int getExpiration() {
    return mExpiration;
  }

  /**
   * Set the culture that will be used as language for displaying the log-in page.
   *
   * @param culture the new culture
   */
  public void setCulture(String culture) {
    mCulture = culture;
  }

  /**
   * Gets the culture to use for display when challenging the user to log in. If the culture is not set
   * explicitly, a default culture is used.
   *
   * @return the culture to use for display when challenging the user to log in
   */
  public String getCulture() {
    return mCulture;
  }
}
