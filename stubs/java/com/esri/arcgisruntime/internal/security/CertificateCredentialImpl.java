// Stand-in for the engine: the state of a client-certificate credential (alias or key file, key, chain, token).
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.internal.core.ServerToken;
import com.esri.arcgisruntime.security.Credential;
import com.google.gson.annotations.SerializedName;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Objects;

/**
 * Written to JSON with its alias (or key file path) and password; the key and the chain are not written.
 */
public final class CertificateCredentialImpl extends Credential {

  @SerializedName("certificate_alias")
  private String mAlias;
  @SerializedName("certificate_path")
  private String mPath;
  @SerializedName("certificate_password")
  private String mPassword;
  private transient PrivateKey mPrivateKey;
  private transient Certificate[] mCertificateChain;
  private transient ServerToken mToken;

  private CertificateCredentialImpl() {
  }

  public CertificateCredentialImpl(String certificateAlias, String keystorePassword) {
    mAlias = certificateAlias;
    mPassword = keystorePassword;
  }

  public CertificateCredentialImpl(String alias, PrivateKey key, Certificate[] certificateChain) {
    mAlias = alias;
    mPrivateKey = key;
    mCertificateChain = certificateChain;
  }

  public String getAlias() {
    return mAlias;
  }

  public String getPath() {
    return mPath;
  }

  public String getPassword() {
    return mPassword;
  }

  public PrivateKey getPrivateKey() {
    return mPrivateKey;
  }

  public Certificate[] getCertificateChain() {
    return mCertificateChain;
  }

  public ServerToken getToken() {
    return mToken;
  }

  public void setToken(ServerToken token) {
    mToken = token;
    notifyCredentialChanged();
  }

  public CertificateCredentialImpl createCopy() {
    CertificateCredentialImpl copy = new CertificateCredentialImpl();
    copy.mAlias = mAlias;
    copy.mPath = mPath;
    copy.mPassword = mPassword;
    copy.mPrivateKey = mPrivateKey;
    copy.mCertificateChain = mCertificateChain;
    return copy;
  }

  @Override
  public Credential copy() {
    return createCopy();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CertificateCredentialImpl)) {
      return false;
    }
    CertificateCredentialImpl that = (CertificateCredentialImpl) o;
    return Objects.equals(mAlias, that.mAlias) && Objects.equals(mPath, that.mPath)
        && Objects.equals(mPassword, that.mPassword);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mAlias, mPath, mPassword);
  }
}
