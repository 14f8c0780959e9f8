// Stand-in for the engine: the state behind AuthenticationManager: the challenge handler, the OAuth configurations
// by portal, and the certificate settings the HTTP client (request.RequestExecutor) uses.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.internal.io.portal.oauth.PortalUrls;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.SelfSignedCertificateListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthenticationManagerImpl {

  private static final String ANY_PORTAL = "";
  private static final Map<String, OAuthConfiguration> OAUTH_CONFIGURATIONS = new ConcurrentHashMap<>();
  private static volatile AuthenticationChallengeHandler sHandler;
  private static volatile SelfSignedCertificateListener sSelfSignedCertificateListener;
  private static volatile boolean sTrustAllSigners;
  private static volatile KeyStore sClientStore;
  private static volatile String sClientStorePassword;
  private static volatile KeyStore sTrustStore;

  private AuthenticationManagerImpl() {
  }

  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    sHandler = handler;
  }

  public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return sHandler;
  }

  /**
   * Keeps the configuration under its portal URL; one without a portal URL is used for any portal.
   */
  public static void addOAuthConfiguration(OAuthConfiguration configuration) {
    OAUTH_CONFIGURATIONS.put(key(configuration.getPortalUrl()), configuration);
  }

  public static boolean removeOAuthConfiguration(String portalUrl) throws MalformedURLException {
    return OAUTH_CONFIGURATIONS.remove(key(checked(portalUrl))) != null;
  }

  public static OAuthConfiguration getOAuthConfiguration(String portalUrl) throws MalformedURLException {
    OAuthConfiguration configuration = OAUTH_CONFIGURATIONS.get(key(checked(portalUrl)));
    return configuration != null ? configuration : OAUTH_CONFIGURATIONS.get(ANY_PORTAL);
  }

  public static void clearOAuthConfigurations() {
    OAUTH_CONFIGURATIONS.clear();
  }

  public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
    return sSelfSignedCertificateListener;
  }

  public static void setSelfSignedCertificateListener(SelfSignedCertificateListener listener) {
    sSelfSignedCertificateListener = listener;
  }

  public static boolean isTrustAllSigners() {
    return sTrustAllSigners;
  }

  public static void setTrustAllSigners(boolean trustAllSigners) {
    sTrustAllSigners = trustAllSigners;
    RequestExecutor.reset();
  }

  public static void clearTrustedCertificates() {
    sTrustStore = null;
    RequestExecutor.reset();
  }

  public static void setKeyStores(KeyStore clientStore, String clientStorePassword, KeyStore trustStore) {
    sClientStore = clientStore;
    sClientStorePassword = clientStorePassword;
    sTrustStore = trustStore;
    RequestExecutor.reset();
  }

  public static void clearKeyStores() {
    setKeyStores(null, null, null);
  }

  public static KeyStore getClientStore() {
    return sClientStore;
  }

  public static String getClientStorePassword() {
    return sClientStorePassword;
  }

  public static KeyStore getTrustStore() {
    return sTrustStore;
  }

  private static String checked(String portalUrl) throws MalformedURLException {
    new URL(portalUrl);
    return portalUrl;
  }

  private static String key(String portalUrl) {
    return portalUrl == null ? ANY_PORTAL : PortalUrls.normalize(portalUrl).toLowerCase(Locale.ROOT);
  }
}
