package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.io.portal.oauth.RevokeTokenRequest;
import com.esri.arcgisruntime.internal.io.portal.oauth.token.OAuthTokenRequest;
import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.internal.core.ServerToken;
import com.esri.arcgisruntime.internal.util.DateConverter;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Represents the credential used for accessing secured resources using an OAuth
 * access token; supports refreshing an expiring access token.
 */
public final class OAuthTokenCredential extends Credential implements TokenCredential {

  /*
  * Private constructor; instances come from deserialization or copy().
  */
  private OAuthTokenCredential() {
  };

  /**
   * Serialized names match the token response fields, so Gson fills these from the JSON reply.
   */
  @SerializedName("access_token")
  private String mAccessToken;
  @SerializedName("expires_in")
  private long mExpiresIn;
  @SerializedName("refresh_token")
  private String mRefreshToken;
  /**
   * Both timestamps default to the moment of construction or deserialization, which approximates
   * when the portal issued the tokens.
   */
  private long mRefreshTokenCreation = System.currentTimeMillis();
  private long mCreation = System.currentTimeMillis();
  private String mPortalUrl;
  private String mClientId;
  private String mRedirectUri;
  private long mRefreshTokenExpirationInterval;
  private boolean mCanExchangeRefreshToken;
  private ServerToken mServerToken;

  /**
   * 24 hours in ms.
   */
  private static final int TWENTYFOUR_HOURS_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

  /**
   * Gets the access token of the object.
   *
   * @return The access token.
   */
  public String getAccessToken() {
    return mAccessToken;
  }

  /**
   * Gets the number of seconds until the access token expires.
   *
   * @return Time in seconds.
   */
  public long getExpiresIn() {
    return mExpiresIn;
  }

  /**
   * Gets the user name of the object.
   *
   * @return The user name.
   */
  @Override
  public String getUsername() {
    return mUsername;
  }

  /**
   * Gets the expiration time of the object (converted from seconds from created
   * to standard calendar date time).
   *
   * @return The expiration time.
   */
  public Calendar getExpiration() {
    // mExpiresIn is in seconds; for example, 7200 s becomes 7,200,000 ms added to mCreation.
    return DateConverter.toCalendar(mCreation + mExpiresIn * 1000L);
  }

  /**
   * Sets the portal URL for this object.
   *
   * @param portalUrl The portal URL.
   */
  protected void setPortalUrl(String portalUrl) {
    mPortalUrl = portalUrl;
    notifyCredentialChanged();
  }

  /**
   * Sets the client ID for this object.
   *
   * @param clientId The client ID.
   */
  protected void setClientId(String clientId) {
    mClientId = clientId;
    notifyCredentialChanged();
  }

  /**
   * Sets the redirect URI for this object.
   *
   * @param redirectUri The redirect URI.
   */
  protected void setRedirectUri(String redirectUri) {
    mRedirectUri = redirectUri;
    notifyCredentialChanged();
  }

  /**
   * Gets the refresh token.
   *
   * @return The refresh token.
   */
  public String getRefreshToken() {
    return mRefreshToken;
  }

  /**
   * Sets the refresh token expiration interval in milliseconds. It is passed
   * to the token requests and checked by exchangeRefreshToken().
   *
   * @see #exchangeRefreshToken()
   * @see #setCanExchangeRefreshToken(boolean)
   * @param interval The refresh token expiration interval in milliseconds.
   */
  public void setRefreshTokenExpirationInterval(long interval) {
    mRefreshTokenExpirationInterval = interval;
    notifyCredentialChanged();
  }

  /**
   * Returns the refresh token expiration interval in milliseconds.
   *
   * @return The refresh token expiration interval in milliseconds.
   */
  private long getRefreshTokenExpirationInterval() {
    return mRefreshTokenExpirationInterval;
  }

  /**
   * Returns the approximate expiration of the refresh token in milliseconds:
   * 24 hours after its creation.
   *
   * @return The approximate expiration in milliseconds.
   */
  private long getRefreshTokenExpiration() {
    // The 24 hours is fixed and does not depend on mRefreshTokenExpirationInterval.
    return mRefreshTokenCreation + TWENTYFOUR_HOURS_IN_MILLISECONDS;
  }

  /**
   * Refreshes the access token for re-use.
   *
   * @return The access token.
   * @throws IOException If there is an error making or processing the
   *                     authorization request.
   */
  public String refreshToken() throws IOException {
    // Create a request to get the token
    BasicRemoteResource request = new BasicRemoteResource(mPortalUrl, null, null);
    OAuthTokenRequest tokenRequest = new OAuthTokenRequest(request,
        mClientId,
        mRedirectUri,
        mRefreshToken,
        OAuthTokenRequest.GrantType.REFRESH_TOKEN, mRefreshTokenExpirationInterval);

    // Extract the tokens and expiration values
    OAuthTokenCredential tokens = tokenRequest.execute();
    // mCreation is reset before mExpiresIn is replaced, so getExpiration() counts from this
    // refresh.
    mCreation = System.currentTimeMillis();
    mAccessToken = tokens.getAccessToken();
    mExpiresIn = tokens.getExpiresIn();
    Credential parsedCredential = request.getCredential();
    // The refresh token and its timestamp change only when the response carries an OAuth
    // credential; otherwise the old refresh token is kept.
    if (parsedCredential instanceof OAuthTokenCredential) {
      OAuthTokenCredential pc = (OAuthTokenCredential) parsedCredential;
      mRefreshToken = pc.getRefreshToken();
      mRefreshTokenCreation = System.currentTimeMillis();
    }
    notifyCredentialChanged();
    return mAccessToken;
  }

  /**
   * Asynchronously refreshes the access token.
   *
   * @return The access token.
   */
  public ListenableFuture<String> refreshTokenAsync() {
    // This is where the authorization request is made
    ListenableFutureTask<String> refreshTokenTask = new ListenableFutureTask<>(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Perform update credentials task on a background thread
        return refresh();
      }

      public String refresh() throws IOException {
        return refreshToken();
      }
    });
    TaskExecutors.getDefault().execute(refreshTokenTask);
    return refreshTokenTask;
  }

  /**
   * Exchanges the current refresh token for a new one, also replacing the
   * access token of this object.
   *
   * @see #getRefreshTokenExpirationInterval()
   * @return True if successful; false if not available to be exchanged.
   * @exception IOException If there is an error with the authorization request.
   */
  public boolean exchangeRefreshToken() throws IOException {
    boolean key = false;
    // All three must hold: a negative interval, a refresh token more than 24 hours old, and
    // exchange allowed. Otherwise no request is made and false is returned.
    if (getRefreshTokenExpirationInterval() < 0 && getRefreshTokenExpiration() < System.currentTimeMillis()
        && canExchangeRefreshToken()) {
      // Create a request to get the token
      BasicRemoteResource request = new BasicRemoteResource(mPortalUrl, null, null);
      OAuthTokenRequest tokenRequest = new OAuthTokenRequest(request,
          mClientId,
          mRedirectUri,
          mRefreshToken,
          OAuthTokenRequest.GrantType.EXCHANGE_REFRESH_TOKEN, mRefreshTokenExpirationInterval);
      OAuthTokenCredential tokens = tokenRequest.execute();
      // Both timestamps restart because the access token and the refresh token are both replaced.
      mCreation = System.currentTimeMillis();
      mRefreshTokenCreation = System.currentTimeMillis();
      // Extract the tokens and expiration values
      mAccessToken = tokens.mAccessToken;
      mExpiresIn = tokens.mExpiresIn;
      mRefreshToken = tokens.mRefreshToken;
      notifyCredentialChanged();
      key = true;
    }
    return key;
  }

  /**
   * Revokes the refresh token.
   *
   * @return True if successful.
   * @exception IOException If there is an error with the authorization request.
   */
  public boolean revokeToken() throws IOException {
    // Create a request to revoke the token
    BasicRemoteResource request = new BasicRemoteResource(mPortalUrl, null, null);
    RevokeTokenRequest tokenRequest = new RevokeTokenRequest(request,
        mClientId, mRefreshToken, RevokeTokenRequest.TokenType.REFRESH_TOKEN);
    // Only the refresh token is revoked; the fields of this object are left unchanged.
    boolean tokens = tokenRequest.execute();
    return tokens;
  }

  /**
   * Returns whether this object is permitted to exchange the refresh token
   * for a new one.
   */
  private boolean canExchangeRefreshToken() {
    return mCanExchangeRefreshToken;
  }

  /**
   * Set this to false to state that this object can no longer refresh the
   * refresh token with a new one.
   */
  public void setCanExchangeRefreshToken(boolean bool) {
    mCanExchangeRefreshToken = bool;
    notifyCredentialChanged();
  }

  @Override
  public void setToken(ServerToken serverToken) {
    mServerToken = serverToken;
    notifyCredentialChanged();
  }

  @Override
  public ServerToken getToken() {
    // An expired server token is dropped through setToken, so listeners are notified of the
    // change.
    if (mServerToken != null && mServerToken.getExpiration().getTimeInMillis() <= System.currentTimeMillis()) {
      setToken(null);
    }
    return mServerToken;
  }

  @Override
  public OAuthTokenCredential copy() {
    // mServerToken is not copied, so the copy starts without a server token.
    OAuthTokenCredential oAuthTokenCredential = new OAuthTokenCredential();
    oAuthTokenCredential.mAccessToken = this.mAccessToken;
    oAuthTokenCredential.mUsername = this.mUsername;
    oAuthTokenCredential.mExpiresIn = this.mExpiresIn;
    oAuthTokenCredential.mRefreshToken = this.mRefreshToken;
    oAuthTokenCredential.mCreation = this.mCreation;
    oAuthTokenCredential.mPortalUrl = this.mPortalUrl;
    oAuthTokenCredential.mClientId = this.mClientId;
    oAuthTokenCredential.mRedirectUri = this.mRedirectUri;
    oAuthTokenCredential.mRefreshTokenExpirationInterval = this.mRefreshTokenExpirationInterval;
    oAuthTokenCredential.mRefreshTokenCreation = this.mRefreshTokenCreation;
    oAuthTokenCredential.mCanExchangeRefreshToken = this.mCanExchangeRefreshToken;
    return oAuthTokenCredential;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    OAuthTokenCredential that = (OAuthTokenCredential) o;
    // The server token is not part of equality or the hash, so two credentials that differ only in
    // it are equal.
    return mExpiresIn == that.mExpiresIn && mCreation == that.mCreation
        && mRefreshTokenExpirationInterval == that.mRefreshTokenExpirationInterval
        && mRefreshTokenCreation == that.mRefreshTokenCreation
        && mCanExchangeRefreshToken == that.mCanExchangeRefreshToken && Objects.equals(mUsername,
        that.mUsername)
        && Objects.equals(mAccessToken, that.mAccessToken) &&
        Objects.equals(mRefreshToken, that.mRefreshToken) && Objects.equals(mPortalUrl,
        that.mPortalUrl)
        && Objects.equals(mClientId, that.mClientId) && Objects.equals(mRedirectUri,
        that.mRedirectUri);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mAccessToken, mUsername, mExpiresIn, mRefreshToken, mCreation,
        mPortalUrl, mClientId, mRedirectUri, mRefreshTokenExpirationInterval,
        mRefreshTokenCreation, mCanExchangeRefreshToken);
  }
}
