// Stand-in for the engine: the default challenge handler. An OAuth challenge opens the portal's authorization page
// through DefaultOAuthIntentReceiver (in its web view, or in the browser when a redirect URI is set) and waits until
// the receiver completes the sign-in; user, certificate and self-signed challenges ask the user in a dialog
// (ChallengeViewController).
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.content.Intent;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.internal.io.portal.oauth.PortalUrls;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthLoginManager;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

public final class DefaultAuthenticationChallengeHandlerImpl {

  private static final Object LOCK = new Object();
  private static volatile boolean sChromeCustomTabsEnabled = true;
  private static volatile Integer sChromeCustomTabsToolbarColor;
  private static OAuthLoginManager sOAuthLoginManager;
  private static CountDownLatch sOAuthDone;
  private static OAuthTokenCredential sOAuthCredential;
  private static Exception sOAuthError;

  private final Activity mActivity;

  public DefaultAuthenticationChallengeHandlerImpl(Activity activity) {
    mActivity = activity;
  }

  /**
   * Called on the thread that needs the credential (never the main thread): waits for the user's answer.
   */
  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
    switch (challenge.getType()) {
      case OAUTH_CREDENTIAL_CHALLENGE:
        return handleOAuthChallenge(challenge);
      case USER_CREDENTIAL_CHALLENGE: {
        Object credential = new ChallengeViewController(mActivity).showChallenge(challenge,
            R.layout.arcgisruntime_user_credential_dialog);
        return credential instanceof UserCredential
            ? new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, credential)
            : cancel();
      }
      case CERTIFICATE_CHALLENGE: {
        Object credential = new ChallengeViewController(mActivity).showChallenge(challenge,
            R.layout.arcgisruntime_cert_dialog);
        return credential instanceof CertificateCredential
            ? new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, credential)
            : cancel();
      }
      case SELF_SIGNED_CHALLENGE: {
        Object response = new ChallengeViewController(mActivity).showChallenge(challenge,
            R.layout.arcgisruntime_selfsigned_dialog);
        return response instanceof SelfSignedResponse
            ? new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE, response)
            : cancel();
      }
      default:
        return cancel();
    }
  }

  private AuthenticationChallengeResponse handleOAuthChallenge(AuthenticationChallenge challenge) {
    OAuthConfiguration configuration;
    try {
      configuration = AuthenticationManagerImpl.getOAuthConfiguration(challenge.getUri());
    } catch (MalformedURLException e) {
      return new AuthenticationChallengeResponse(e);
    }
    if (configuration == null) {
      return cancel();
    }
    String portalUrl = configuration.getPortalUrl() != null ? configuration.getPortalUrl() : PortalUrls.normalize(challenge.getUri());
    OAuthLoginManager loginManager = new OAuthLoginManager(portalUrl, configuration.getClientId(),
        configuration.getRedirectUri(), configuration.getExpiration());
    loginManager.setCulture(configuration.getCulture());
    CountDownLatch done = new CountDownLatch(1);
    synchronized (LOCK) {
      sOAuthLoginManager = loginManager;
      sOAuthDone = done;
      sOAuthCredential = null;
      sOAuthError = null;
    }
    Intent intent = new Intent(mActivity, DefaultOAuthIntentReceiver.class);
    if (configuration.getRedirectUri() != null) {
      intent.putExtra(DefaultOAuthIntentReceiver.REDIRECT_KEY, configuration.getRedirectUri());
    }
    mActivity.runOnUiThread(() -> mActivity.startActivity(intent));
    try {
      done.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return cancel();
    }
    synchronized (LOCK) {
      sOAuthLoginManager = null;
      if (sOAuthCredential != null) {
        return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, sOAuthCredential);
      }
      return sOAuthError != null ? new AuthenticationChallengeResponse(sOAuthError) : cancel();
    }
  }

  /**
   * Ends the running OAuth sign-in with the credential, or with the error (both null: cancelled by the user).
   */
  public static void completeOAuthLogin(OAuthTokenCredential credential, Exception error) {
    synchronized (LOCK) {
      sOAuthCredential = credential;
      sOAuthError = error;
      if (sOAuthDone != null) {
        sOAuthDone.countDown();
      }
    }
  }

  public static OAuthLoginManager getOAuthLoginManager() {
    synchronized (LOCK) {
      return sOAuthLoginManager;
    }
  }

  public static boolean isChromeCustomTabsEnabled() {
    return sChromeCustomTabsEnabled;
  }

  public static void setChromeCustomTabsEnabled(boolean enabled) {
    sChromeCustomTabsEnabled = enabled;
  }

  public static Integer getChromeCustomTabsToolbarColor() {
    return sChromeCustomTabsToolbarColor;
  }

  public static void setChromeCustomTabsToolbarColor(Integer color) {
    sChromeCustomTabsToolbarColor = color;
  }

  private static AuthenticationChallengeResponse cancel() {
    return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
  }
}
