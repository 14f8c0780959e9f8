package com.esri.arcgisruntime.security;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.io.portal.oauth.PortalUrls;
import com.esri.arcgisruntime.internal.locale.LocaleHelper;
import com.esri.arcgisruntime.internal.core.ObjectType;
import com.esri.arcgisruntime.internal.util.StringUtils2;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Provides support for the OAuth authentication flow: it launches the portal's
 * authorization page and turns the redirect intent into an
 * OAuthTokenCredential.
 */
public final class OAuthLoginManager {

  /**
   * Create an instance of the OAuthLoginManager.
   *
   * @param portalUrl   Url of the ArcGIS Enterprise Portal or ArcGIS Online.
   * @param clientId    Unique ID for identifying the application.
   * @param redirectUri The redirect URI registered for the application.
   * @param expiration  The requested token expiration.
   */
  public OAuthLoginManager(String portalUrl, String clientId, String redirectUri, int expiration) {
    // The URL is normalized once here so that every authorization URL and token request built from
    // this object uses the same form.
    mPortalUrl = PortalUrls.normalize(portalUrl);
    mClientId = clientId;
    mRedirectUri = redirectUri;
    mExpiration = expiration;
  }

  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;
  private final int mExpiration;
  /**
   * Defaults to the device culture when the object is created; setCulture() only affects URLs
   * built afterwards.
   */
  private String mCulture = LocaleHelper.getCulture();

  /**
   * Sets the desired culture string for use in the web authentication view.
   *
   * @param culture A culture string like "en-US".
   */
  public void setCulture(String culture) {
    mCulture = culture;
  }

  /**
   * Returns the culture to be used when launching the OAuth page.
   *
   * @return A culture string like "en-US".
   */
  public String getCulture() {
    return mCulture;
  }

  /**
   * Launches the OAuth authorization web page in the device's default browser.
   *
   * @param context Context for the current app.
   * @see #fetchOAuthTokenCredentialAsync(Intent)
   */
  public void launchOAuthBrowserPage(Context context) {
    // Create the authorize url
    String authorizationUrl = buildAuthorizationUrl();
    //Create a Intent View Activity to launch a URI
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
    // NO_HISTORY keeps the browser page off the back stack, so returning from the redirect does
    // not land the user on the login page again.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // NEW_TASK is required when the context is not an Activity, for example an application
    // context; without it startActivity throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);

    context.startActivity(intent);
  }

  /*
  Launches the OAuth authorization web page in a custom tab.
  */
  public void launchOAuthBrowserPageInCustomTabs(Context context) {
    // Create the authorize url
    String authorizationURL = buildAuthorizationUrl();

    //Create a Custom Tabs Intent to launch a URL.
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

    // set toolbar colors
    Integer color = ObjectType.getToolbarColor();
    // Without a configured color the builder keeps the default toolbar color of the custom tab.
    if (color != null) {
      builder.setToolbarColor(color);
    }

    // build custom tabs intent
    CustomTabsIntent customTabsIntent = builder.build();
    customTabsIntent.launchUrl(context, Uri.parse(authorizationURL));
  }

  /**
   * Package-private so both launch methods share one URL built from the current culture.
   */
  String buildAuthorizationUrl() {
    return OAuthTokenCredentialRequest.getAuthorizationUrl(mPortalUrl, mClientId, mRedirectUri, mExpiration, mCulture);
  }

  /**
   * Creates a thread to fetch the OAuth token from the intent, returning a
   * ListenableFuture that can be used to access the results of the token
   * request when it completes.
   *
   * @param intent The intent from the redirect point that must contain the
   *               authorization value.
   */
  public ListenableFuture<OAuthTokenCredential> fetchOAuthTokenCredentialAsync(Intent intent) {
    // The request blocks on network I/O, so it runs on the default executor and the caller gets
    // the task as a future.
    ListenableFutureTask<OAuthTokenCredential> task = new ListenableFutureTask<>(new Callable<OAuthTokenCredential>() {
      /**
       * Calls fetchCredential on the background thread.
       */
      @Override
      public OAuthTokenCredential call() throws Exception {
        return fetchCredential();
      }

      /**
       * Requests the credential using the authorization code in the intent.
       *
       * @return The OAuthTokenCredential to use to access resources.
       */
      public OAuthTokenCredential fetchCredential() throws IOException {
        return createTokenCredentialRequest(intent).requestCredential();
      }
    });

    // The future is returned after submission; its failures are the exceptions thrown by
    // createTokenCredentialRequest or requestCredential.
    TaskExecutors.getDefault().execute(task);
    return task;
  }

  /**
   * Validates the redirect intent in order: null intent and missing data give
   * IllegalArgumentException, and a URI without a scheme gives IOException.
   */
  private OAuthTokenCredentialRequest createTokenCredentialRequest(Intent intent) throws IOException {
    // Verify that the parameter is not null
    if (intent == null) {
      String message = String.format("Parameter %s must not be null", "intent");
      throw new IllegalArgumentException(message);
    }
    // Verify that the passed intent contains data
    if (intent.getData() == null) {
      throw new IllegalArgumentException("Passed intent contains no URI data.");
    }

    // Get the intent data
    Uri data = intent.getData();
    // Parse scheme
    String schemeStr = data.getScheme();
    if (schemeStr == null) {
      // The scheme is invalid
      throw new IOException("Invalid schema could not be parsed: " + data.toString());
    }

    // Get the query parameters
    String error = data.getQueryParameter("error");
    String errorDescription = data.getQueryParameter("error_description");
    String code = data.getQueryParameter("code");

    // An error parameter wins over a code; an empty error string counts as absent, so only the
    // code is then checked.
    if (StringUtils2.isNotEmpty(error)) {
      // "access_denied" means the user cancelled the operation
      if (error.equals("access_denied")) {
        // Surfaces as a cancelled future rather than a failure, so callers can tell that the user
        // backed out from a real error.
        throw new CancellationException("User cancelled authentication challenge");
      } else {
        // Any other error value
        throw new IOException("Error code - " + error + ", with description: \"" + errorDescription + "\"",
            null);
      }
    } else if (StringUtils2.isEmpty(code)) {
      // The code was not in the URL
      throw new IOException("Authorization code was not found in the return URL: " + data.toString());
    }

    // Create the credential
    return new OAuthTokenCredentialRequest(mPortalUrl, null, mClientId, mRedirectUri, code, mExpiration);
  }
}
