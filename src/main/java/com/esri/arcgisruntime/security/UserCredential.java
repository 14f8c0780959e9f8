package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.core.ServerToken;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Represents a user or basic credential specifying a username and password,
 * or a credential backed by a token.
 */
public final class UserCredential extends Credential implements TokenCredential {

  private String mPassword;
  private String mReferer;
  private ServerToken mToken;

  /**
   * Used by deserialization only; fields stay null until populated.
   */
  private UserCredential() {};

  /**
   * Class constructor.
   *
   * @param username Username to set
   * @param password Password to set
   */
  public UserCredential(String username, String password) {
    this(username, password, null);
  }

  /**
   * Class constructor.
   *
   * @param username Username to set
   * @param password Password to set
   * @param referer Referer to set
   */
  public UserCredential(String username, String password, String referer) {
    // Check that the parameter is not null
    Preconditions.checkNotNull(username, "username");
    Preconditions.checkNotNull(password, "password");

    // Initialize properties
    super.mUsername = username;
    mPassword = password;
    mReferer = referer;
  }

  /*
   * Class constructor for a credential backed by a token.
   */
  private UserCredential(ServerToken token, String referer) {
    // The username stays null here; callers may set it afterwards through setUsername().
    mToken = token;

    mReferer = referer;
  }

  /**
   * Creates a user credential from a token, specifying that the object is
   * backed by the token. The username of this object can then be set in a
   * secondary operation.
   *
   * @param token Token string.
   * @param referer Referer string.
   * @return A new UserCredential object.
   */
  public static UserCredential createFromToken(String token, String referer) {
    Preconditions.checkNotNull(token, "token");
    Preconditions.checkNotNull(referer, "referer");
    // Long.MAX_VALUE as the expiration means getToken() never drops this token as expired.
    return new UserCredential(new ServerToken(token, Long.MAX_VALUE, false), referer);
  }

  /**
   * Sets the username of this object.
   *
   * @param username Username of this object.
   */
  public void setUsername(String username) {
    // Check that the parameter is not empty
    if (StringUtils2.isEmpty(username)) {
      // Empty strings are rejected as well as null, although the message mentions only null.
      String message = String.format("Parameter %s must not be null", "username");
      throw new IllegalArgumentException(message);
    }

    // Initialize properties
    super.mUsername = username;
    notifyCredentialChanged();
  }

  /**
   * Gets the password of this object.
   *
   * @return The password.
   */
  public String getPassword() {
    return mPassword;
  }

  /**
   * Sets the password of this object.
   *
   * @param password Password of this object.
   */
  public void setPassword(String password) {
    // Check that the parameter is not empty
    if (StringUtils2.isEmpty(password)) {
      String message = String.format("Parameter %s must not be null", "password");
      throw new IllegalArgumentException(message);
    }
    mPassword = password;
    notifyCredentialChanged();
  }

  /**
   * Gets the referer for this object.
   *
   * @return The referer.
   */
  public String getReferer() {
    return mReferer;
  }

  /**
   * Sets the referer of this object.
   *
   * @param referer Referer of this object; may be null to omit.
   */
  public void setReferer(String referer) {
    mReferer = referer;
    notifyCredentialChanged();
  }

  @Override
  public void setToken(ServerToken serverToken) {
    mToken = serverToken;
    notifyCredentialChanged();
  }

  @Override
  public ServerToken getToken() {
    // Unlike OAuthTokenCredential, an expired token is cleared without notifying listeners.
    if (mToken != null && mToken.getExpiration().getTimeInMillis() <= System.currentTimeMillis()) {
      mToken = null;
    }
    return mToken;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    UserCredential that = (UserCredential) o;

    // The token is not compared, so two credentials backed by different tokens are equal when
    // username, password and referer match.
    if (mPassword != null ? !mPassword.equals(that.mPassword) : that.mPassword != null)
      return false;
    if (mReferer != null ? !mReferer.equals(that.mReferer) : that.mReferer != null)
      return false;
    return mUsername != null ? mUsername.equals(that.mUsername) : that.mUsername == null;
  }

  @Override
  public int hashCode() {
    int result = mUsername != null ? mUsername.hashCode() : 0;
    result = 31 * result + (mPassword != null ? mPassword.hashCode() : 0);
    result = 31 * result + (mReferer != null ? mReferer.hashCode() : 0);
    return result;
  }

  /**
   * {@inheritDoc}
   * <p>
   * If the password is null and the token is non-null, a token credential
   * is created and the username is copied.
   */
  @Override
  public UserCredential copy() {
    UserCredential credentialCopy;
    // A token-backed credential has no password, and the password constructor would reject null,
    // so it is rebuilt from the token value instead.
    if (mPassword == null && mToken != null) {
      credentialCopy = createFromToken(mToken.getValue(), mReferer);
      // The username is copied directly, since a token credential's username may never have been set.
      credentialCopy.mUsername = mUsername;
    } else {
      credentialCopy = new UserCredential(mUsername, mPassword, mReferer);
    }
    return credentialCopy;
  }
}
