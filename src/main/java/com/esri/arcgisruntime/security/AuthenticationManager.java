package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.security.AuthenticationManagerImpl;
import com.esri.arcgisruntime.internal.security.CredentialCacheImpl;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.EventObject;
import java.util.Map;

/**
 * Used to:
 * <ul>
 * <li>configure and authenticate with resources secured by PKI or OAuth 2.0.</li>
 * <li>set an authentication challenge handler and receive authentication challenge events.</li>
 * <li>set a self-signed certificate handler to receive self-signed certificate events.</li>
 * <li>add and remove OAuth 2.0 configurations.</li>
 * <li>clear trusted certificates.</li>
 * </ul>
 */
public final class AuthenticationManager {

  /**
   * Allows you to store and manage credentials from sign in methods by the AuthenticationManager automatically. Once
   * credentials are stored in the cache, they can be applied to network requests to pass security checks when
   * accessing ArcGIS secured resources automatically without the need to create your own {@link AuthenticationChallengeHandler}.
   */
  public final static class CredentialCache {

    /**
     * Represents the interface that handles credential cache change events fired when a credential is added or removed
     * from the credential cache.
     */
    public static interface CredentialCacheChangedListener {

      /**
       * Called when a credential is added to or removed from the credential cache.
       *
       * @param event A CredentialCacheChangedEvent which represents the credential that was added or removed
       */
      void credentialCacheChanged(CredentialCacheChangedEvent event);
    }

    /**
     * An event that represents a credential that was added to or removed from the cache.
     */
    public static final class CredentialCacheChangedEvent extends EventObject {

      public CredentialCacheChangedEvent() {
        // EventObject rejects a null source, so a throwaway object is passed here and getSource
        // below hides it.
        super(new Object());
      }

      // the event carries no source
      @Override
      public Object getSource() {
        // Listeners get no credential from this event and must read the cache again to learn what
        // changed.
        return null;
      }
    }
    
    /**
     * Returns the credential cache json containing all the credentials that are cached.
     * 
     * @return the credential cache json
     */
    public static String toJson() {
      // Every member of this nested class forwards to the single shared cache instance, so all
      // callers act on one global cache.
      return CredentialCacheImpl.getInstance().toJson();
    }
    
    /**
     * Restores the credential cache with credentials from the provided json.
     * 
     * @param credentialCacheJson credential cache json string
     */
    public static void restoreFromJson(String credentialCacheJson) {
      CredentialCacheImpl.getInstance().restoreFromJson(credentialCacheJson);
    }

    /**
     * Removes all credentials from the credential cache.
     */
    public static void clear() {
      CredentialCacheImpl.getInstance().clear();
    }

    /**
     * Removes a credential from the credential cache and revokes its OAuth token if it has one.
     * 
     * @param credential the credential to revoke
     * @return the revoke credential future
     */
    public static ListenableFuture<Void> removeAndRevokeCredentialAsync(Credential credential) {
      // The null check runs before the cache is touched, so a null credential fails at once and no
      // future is created.
      Preconditions.checkNotNull(credential, "credential");
      return CredentialCacheImpl.getInstance().removeAndRevokeCredentialAsync(credential);
    }

    /**
     * Removes all credentials from the credential cache and revokes its OAuth token if it has one.
     *
     * @return the revoke all credentials future
     */
    public static ListenableFuture<Map<Credential, Exception>> removeAndRevokeAllCredentialsAsync() {
      // The future's map pairs each credential that failed to revoke with its exception.
      return CredentialCacheImpl.getInstance().removeAndRevokeAllCredentialsAsync();
    }

    /**
     * Adds a {@link CredentialCacheChangedListener} to receive events for changes to the credential cache.
     *
     * @param listener any {@link CredentialCacheChangedListener} to receive credential cache changed change events
     */
    public static void addCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
      CredentialCacheImpl.getInstance().addCredentialCacheChangedListener(listener);
    }

    /**
     * Removes a {@link CredentialCacheChangedListener} from listening to credential cache changed events.
     *
     * @param listener any {@link CredentialCacheChangedListener} to stop receiving credential cache changed change
     *            events
     * @return true if the {@link CredentialCacheChangedListener} was registered, false otherwise
     */
    public static boolean removeCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
      return CredentialCacheImpl.getInstance().removeCredentialCacheChangedListener(listener);
    }

    /**
     * Gets the {@link CredentialPersistence} used for the credential cache.
     *
     * @return the credential persistence
     */
    public static CredentialPersistence getPersistence() {
      // Persistence is held as static state on the cache implementation, not on the shared
      // instance.
      return CredentialCacheImpl.getPersistence();
    }

    /**
     * Sets the {@link CredentialPersistence} used for the credential cache.
     *
     * @param persistence the {@link CredentialPersistence} storage settings
     */
    public static void setPersistence(CredentialPersistence persistence) {
      CredentialCacheImpl.setPersistence(persistence);

    }
  }

  /**
   * Sets the authentication challenge handler that allows a user-defined callback method for handling authentication
   * challenges if the challenges cannot be handled automatically. Usually used to implement user interface to prompt
   * for username and password for properly secured resources.
   *
   * @param handler an implementation of {@link AuthenticationChallengeHandler} with the authentication callback method
   *            that allows you to provide an implementation of an authentication event
   */
  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    // The handler is stored globally; setting it replaces any earlier handler for every request in
    // the process.
    AuthenticationManagerImpl.setAuthenticationChallengeHandler(handler);
  }

  /**
   * Returns the current authentication challenge handler for PKI or OAuth 2.0.
   *
   * @return the current authentication challenge handler
   */
  public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return AuthenticationManagerImpl.getAuthenticationChallengeHandler();
  }

  /**
   * Adds an OAuth 2.0 configuration which enables OAuth 2.0 authentication when accessing a resource.
   *
   * @param oAuthConfiguration an OAuthConfiguration for a service
   */
  public static void addOAuthConfiguration(OAuthConfiguration oAuthConfiguration) {
    // Only adding is null-checked; the removal and lookup methods pass the URL straight on and may
    // throw MalformedURLException.
    Preconditions.checkNotNull(oAuthConfiguration, "oAuthConfiguration");
    AuthenticationManagerImpl.addOAuthConfiguration(oAuthConfiguration);
  }

  /**
   * Removes an OAuth 2.0 configuration.
   *
   * @param portalUrl the url of the portal to stop authentication against
   * @return boolean signifying whether removal was successful
   * @throws MalformedURLException if the portal URL is not valid
   */
  public static boolean removeOAuthConfiguration(String portalUrl) throws MalformedURLException {
    return AuthenticationManagerImpl.removeOAuthConfiguration(portalUrl);
  }

  /**
   * Gets OAuth 2.0 configuration.
   *
   * @param portalUrl the url of the portal
   * @return OAuth 2.0 configuration
   * @throws MalformedURLException if the portal URL is not valid
   */
  public static OAuthConfiguration getOAuthConfiguration(String portalUrl) throws MalformedURLException {
    return AuthenticationManagerImpl.getOAuthConfiguration(portalUrl);
  }

  /**
   * Removes all OAuth 2.0 configuration.
   */
  public static void clearOAuthConfigurations() {
    AuthenticationManagerImpl.clearOAuthConfigurations();
  }

  /**
   * Gets the listener that is notified if a self-signed certificate is encountered while sending HTTP requests.
   *
   * @return the self-signed certificate listener
   */
  public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
    return AuthenticationManagerImpl.getSelfSignedCertificateListener();
  }

  /**
   * Sets the self-signed certificate listener that can trigger a callback handler when handling self-signed
   * certificates
   *
   * @param certificateListener an implementation of SelfSignedCertificateListener with a user-defined callback
   *                            method to handle self-signed certificates.
   */
  public static void setSelfSignedCertificateListener(SelfSignedCertificateListener certificateListener) {
    AuthenticationManagerImpl.setSelfSignedCertificateListener(certificateListener);
  }

  /**
   * Checks whether the {@code AuthenticationManager} is configured to trust all signers.
   *
   * @return whether the authentication manager is supposed to trust all signers
   */
  public static boolean isTrustAllSigners() {
    return AuthenticationManagerImpl.isTrustAllSigners();
  }

  /**
   * Sets whether the {@code AuthenticationManager} is configured to trust all signers.
   *
   * @param trustAllSigners indicates whether the authentication manager is supposed to trust all signers
   */
  public static void setTrustAllSigners(boolean trustAllSigners) {
    // This flag is global and affects every later connection, not just one request.
    AuthenticationManagerImpl.setTrustAllSigners(trustAllSigners);
  }

  /**
   * Clear the trusted certificates.
   */
  public static void clearTrustedCertificates() {
    AuthenticationManagerImpl.clearTrustedCertificates();
  }

  /**
   * Sets the client certificate store and the trust store to be used for establishing the secure connection.
   *
   * @param clientStore A KeyStore containing the client certificate and private key.
   * @param clientStorePassword The password for the specified KeyStore.
   * @param trustStore A KeyStore containing the certificate authority certificates to be trusted.
   * @throws IOException An I/O exception occurred.
   * @throws KeyStoreException If the password for the KeyStore is incorrect, or if the clientStore is invalid.
   */
  @Deprecated
  public static void setKeyStores(KeyStore clientStore, String clientStorePassword, KeyStore trustStore) throws IOException, KeyStoreException {
    // Left for older callers; it forwards unchanged to the implementation.
    AuthenticationManagerImpl.setKeyStores(clientStore, clientStorePassword, trustStore);
  }

  /**
   * Clears the client certificate store and the trust store currently being used for establishing the secure connection.
   */
  @Deprecated
  public static void clearKeyStores() throws IOException {
    AuthenticationManagerImpl.clearKeyStores();
  }
  
  /**
   * Private so the class cannot be instantiated; every member is static.
   */
  private AuthenticationManager() {
  }
}
