package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CertificateCredentialImpl;
import com.esri.arcgisruntime.internal.core.ServerToken;
import com.esri.arcgisruntime.internal.util.JsonUtils;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * A credential that uses X509 certificate based authentication.
 */
public final class CertificateCredential extends Credential implements TokenCredential {

  private final CertificateCredentialImpl mCertificateCredentialImpl;

  /**
   * Creates a new certificate credential from two strings, such as the certificate alias and the keystore password.
   *
   * @param certificateAlias the certificate alias
   * @param keystorePassword the keystore password
   */
  public CertificateCredential(String certificateAlias, String keystorePassword) {
    mCertificateCredentialImpl = new CertificateCredentialImpl(certificateAlias, keystorePassword);
    // Each constructor registers the listener last, after the implementation field is set, because
    // the lambda reads that field.
    registerCredentialListener();
  }

  /**
   * Creates a new PKI credential using the private key and the certificate chain.
   *
   * @param alias A String that represents the alias of the credential.
   * @param key A PrivateKey that matches the public key in the certificate chain that is used for SSL connections.
   * @param certificateChain A Certificate array, with the certificate for this user followed by any
   *            intermediates required to verify the certificate chain.
   */
  public CertificateCredential(String alias, PrivateKey key, Certificate[] certificateChain) {
    mCertificateCredentialImpl = new CertificateCredentialImpl(alias, key, certificateChain);
    registerCredentialListener();
  }

  /**
   * Creates a CertificateCredential using the CertificateCredential implementation.
   *
   * @param certificateCredentialImpl a {@code CertificateCredentialImpl} instance
   */
  private CertificateCredential(CertificateCredentialImpl certificateCredentialImpl) {
    mCertificateCredentialImpl = certificateCredentialImpl;
    // Used by copy and parseCredential, so credentials built from a copy or from JSON also forward
    // change events.
    registerCredentialListener();
  }

  /**
   * Gets the key alias under which the certificate is protected by the keystore.
   *
   * @return the alias
   */
  public String getAlias() {
    return mCertificateCredentialImpl.getAlias();
  }

  /**
   * Gets the private key of the certificate.
   *
   * @return the private key
   */
  public PrivateKey getPrivateKey() {
    return mCertificateCredentialImpl.getPrivateKey();
  }

  /**
   * Gets the certificate chain stored with this certificate.
   *
   * @return the certificate chain stored with this certificate
   */
  public Certificate[] getCertificateChain() {
    return mCertificateCredentialImpl.getCertificateChain();
  }

  /**
   * Gets the certificate file path.
   *
   * @return the certificate file path
   */
  public String getPath() {
    return mCertificateCredentialImpl.getPath();
  }

  /**
   * Gets the certificate password.
   *
   * @return the certificate password
   */
  public String getPassword() {
    return mCertificateCredentialImpl.getPassword();
  }

  /**
   * Sets the token used for authenticating with the service.
   *
   * @param token the new token
   */
  @Override
  public void setToken(ServerToken token) {
    mCertificateCredentialImpl.setToken(token);
  }

  /**
   * Returns the current token used for accessing secured resources.
   *
   * @return token the current token
   */
  @Override
  public ServerToken getToken() {
    return mCertificateCredentialImpl.getToken();
  }
  
  /**
   * Creates a copy of this {@code CertificateCredential} from a copy of its implementation.
   *
   * @return a copy of this {@code CertificateCredential}
   */
  @Override
  public CertificateCredential copy() {
    // The copy wraps a new implementation, so changes to one credential's token or fields do not
    // notify the other's listeners.
    return new CertificateCredential(mCertificateCredentialImpl.createCopy());
  }

  public CertificateCredentialImpl getInternal() {
    return mCertificateCredentialImpl;
  }

  /**
   * Returns the JSON string for this credential.
   *
   * @return json string for this credential
   */
  @Override
  public String toJson() {
    return JsonUtils.toJson(mCertificateCredentialImpl);
  }

  static CertificateCredential parseCredential(String json) {
    // The JSON maps straight onto the implementation type; the public wrapper itself is never
    // serialized.
    CertificateCredentialImpl credentialImpl = JsonUtils.fromJson(json, CertificateCredentialImpl.class);
    return new CertificateCredential(credentialImpl);
  }

  /**
   * Register a credential listener so we can notify credential changes.
   */
  private void registerCredentialListener() {
    final CertificateCredential finalCredentialRef = this;
    // Changes reported by the implementation are sent again as events on this wrapper, so
    // listeners added to the public credential hear them.
    mCertificateCredentialImpl.addCredentialChangedListener(event -> finalCredentialRef.onCredentialChanged(event));
  }

  /**
   * Handles when the internal certificate credential implementation notifies of a change.
   */
  private void onCredentialChanged(CredentialChangedEvent event) {
    notifyCredentialChanged();
  }

  /**
   * Tests whether another {@code CertificateCredential} is equal to this credential by comparing their
   * implementations.
   * @param o the other {@code CertificateCredential} to compare with
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof CertificateCredential) {
      CertificateCredential otherCredentialObject = (CertificateCredential)o;
      // Equality and hashCode both use only the implementation, so two wrappers around equal
      // implementations are interchangeable as map keys.
      return mCertificateCredentialImpl.equals(otherCredentialObject.mCertificateCredentialImpl);
    } else {
      return false;
    }
  }

  /**
   * Returns a hash code value for this credential.
   */
  @Override
  public int hashCode() {
    return mCertificateCredentialImpl.hashCode();
  }
}
