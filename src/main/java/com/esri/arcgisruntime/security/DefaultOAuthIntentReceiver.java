package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.http.RequestInfo;
import com.esri.arcgisruntime.internal.security.ChallengeViewController;
import com.esri.arcgisruntime.internal.security.DefaultAuthenticationChallengeHandlerImpl;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.io.HttpResponseException;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

/**
 * DefaultOAuthIntentReceiver is an Activity that takes in an Intent with data returned from an authenticated sign in
 * to an OAuth service. It enables the {@link DefaultAuthenticationChallengeHandler} implementation to be used while
 * performing authentication with OAuth services.
 */
public final class DefaultOAuthIntentReceiver extends Activity {

  public static final String REDIRECT_KEY = "redirectUri";

  private boolean mDidReceiveIntent = false;
  private String mRedirectUri = null;

  private WebView mWebView;
  
  private boolean mIsResumed = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent callingIntent = getIntent();
    // The redirect extra decides the flow below: empty means an in-app WebView, otherwise an
    // external browser page.
    mRedirectUri = callingIntent.getStringExtra(REDIRECT_KEY);

    // Access the intent data that caused this activity to launch
    Uri intentData = callingIntent.getData();
    // No data means a fresh launch that must start login; data means the browser has redirected
    // back here.
    if (intentData == null) {

      // No intent data exists, so start the login
      
      OAuthLoginManager loginManager = DefaultAuthenticationChallengeHandlerImpl.getOAuthLoginManager();

      if (loginManager != null) {
        
        if (StringUtils2.isEmpty(mRedirectUri)) {
          // No redirect uri was set, so use a WebView to get the token
          showLoginPage(loginManager.buildAuthorizationUrl());
        } else {
          // A redirect URL was set so launch the page in a browser either via custom tabs or device browser
          if (DefaultAuthenticationChallengeHandlerImpl.isChromeCustomTabsEnabled()) {
            // Launch the intent via Chrome Custom Tabs 
            loginManager.launchOAuthBrowserPageInCustomTabs(this);
          } else {
            // Launch the intent via default settings
            loginManager.launchOAuthBrowserPage(this);
          }
        }
      } else {

        // No manager so shutdown
        finish();
      }
    } else {

      // Pass back the intent data if it is for this activities redirect uri
      final String intentDataURL = intentData.toString();
      // Only a URI that starts with the stored redirect is accepted; anything else closes the
      // activity without completing the login.
      if (StringUtils2.isNotEmpty(mRedirectUri) && StringUtils2.isNotEmpty(intentDataURL) && intentDataURL.startsWith(mRedirectUri)) {
        mDidReceiveIntent = true;
        fetchOAuthToken(callingIntent);
      } else {

        // No data didn't match for this activity so shut down
        finish();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    mIsResumed = false;
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    mIsResumed = true;
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);   
    
    // Focus came back while resumed without a redirect intent and without a web view, so the login was abandoned
    if(hasFocus && !mDidReceiveIntent && mIsResumed && mWebView == null) {
      // Finish anything that is still waiting to run
      DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, null);
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Pass back the intent data if it is for this activities redirect uri
    if (intent.getData() != null && intent.getData().toString().startsWith(mRedirectUri)) {
      mDidReceiveIntent = true;
      fetchOAuthToken(intent);
    }
  }

  @Override
  public final void onBackPressed() {
    // Buttons that terminate this activity perform the cleanup but the back button does not
    if (mWebView != null) {
      // Finish anything that is still waiting to run
      DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, null);
    }

    super.onBackPressed();
  }

  private void fetchOAuthToken(Intent intent) {

    // Verify the manager
    OAuthLoginManager loginManager = DefaultAuthenticationChallengeHandlerImpl.getOAuthLoginManager();

    if (loginManager != null) {

      // Fetch the OAuth token
      ListenableFuture<OAuthTokenCredential> future = loginManager.fetchOAuthTokenCredentialAsync(intent);
      // The listener may run on another thread; handleTokenResult always calls finish, on every
      // outcome.
      future.addDoneListener(() -> DefaultOAuthIntentReceiver.this.handleTokenResult(future));
    } else {
      finish();
    }
  }

  private void handleTokenResult(ListenableFuture<OAuthTokenCredential> resultFuture) {
   
    OAuthTokenCredential credential;

    try {
      
      credential = resultFuture.get();
      
    } catch (Exception e) {
      
      // If there was an IO exception then pass it back, throws for cancellation so it will be null
      IOException exception = null;
      // Only an IOException cause is passed on; cancellation and other failures complete with
      // null, which callers see as no credential and no error.
      if (e instanceof ExecutionException && e.getCause() instanceof IOException) {       
        exception = (IOException)e.getCause();
      } 

      DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, exception);
      finish();
      return;
      
    } catch (Error error) {

      // Finish anything that is still waiting to run
      DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, null);
      finish();
      throw error;
    }

    // Pass back the token for success
    DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(credential, null);
    finish();
  }
  
  private void showLoginPage(String loginUrl) {

    // Set the display title
    setTitle(loginUrl);

    // Add a full view WebView
    mWebView = new WebView(this);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setContentView(mWebView, lp);

    // Turn off the zoom controls and enable javascript
    WebSettings settings = mWebView.getSettings();
    settings.setDisplayZoomControls(false);
    settings.setJavaScriptEnabled(true);

    // Register a WebViewClient
    mWebView.setWebViewClient(new WebViewClient() {

      private ChallengeViewController mViewController;
      private int mLastErrorCode = 0;

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        
        // Look for the portal approval page
        if (url != null && url.toLowerCase(Locale.ENGLISH).contains("/oauth2/approval")) {
          fetchOAuthToken(new Intent().setData(Uri.parse(url)));
          return true;
        }

        return false;
      }

      @Override
      public void onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
        
        // Handle the client certificate request
        BackgroundExecutor.getInstance().execute(() -> handleClientCertRequest(request));        
      }

      /**
       * Handle the client certificate request.
       */
      private void handleClientCertRequest(ClientCertRequest request) {
        
        // Create and show the certificate dialog
        final Object result = showChallengeDialog(
          AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE,
          request.getHost(),
          R.layout.arcgisruntime_cert_dialog
        );

        // Respond with the user inputs or cancel the request if no input is found
        if (result instanceof CertificateCredential) {
          final CertificateCredential certCredential = (CertificateCredential) result;
          // The cast needs every certificate in the chain to be an X509Certificate instance.
          request.proceed(certCredential.getPrivateKey(), (X509Certificate[])certCredential.getCertificateChain());
        } else {
          request.ignore();
        }
      }

      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        
        // Handle the ssl error
        BackgroundExecutor.getInstance().execute(() -> handleSslError(sslError, sslErrorHandler));
      }

      /**
       * Handle the SSL error.
       */
      private void handleSslError(SslError sslError, SslErrorHandler sslErrorHandler) {

        // The self-signed dialog is offered only for untrusted-CA errors that carry a certificate;
        // every other SSL error is cancelled outright.
        if (sslError.getPrimaryError() == SslError.SSL_UNTRUSTED && sslError.getCertificate() != null) {
          
          // Create and show the self signed dialog
          final Object result = showChallengeDialog(
              AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE,
              sslError.getUrl(),
              R.layout.arcgisruntime_selfsigned_dialog
          );

          // Respond with the user inputs or cancel the request if no input is found
          if (result instanceof SelfSignedResponse && ((SelfSignedResponse) result).isTrusted()) {
            sslErrorHandler.proceed();
            return;
          } else {

            // Ssl error was cancelled
            cancelSslError(sslErrorHandler, sslError);
          }
        } else {

          // Ssl error was untrusted
          cancelSslError(sslErrorHandler, sslError);
        }
      }

      // Status code that comes with a page reporting an invalid client ID
      private static final int INVALID_CLIENT_HTTP_ERROR_CODE = 400;

      @Override
      public void onReceivedHttpError(
              WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // save the last error code
        this.mLastErrorCode = errorResponse.getStatusCode();
      }

      /* Make sure the browser is done processing the redirect */
      @Override
      public void onPageFinished(WebView view, String url) {
        // Check if it was a known error
        if (this.mLastErrorCode == INVALID_CLIENT_HTTP_ERROR_CODE)
        {
          // Only a 400 whose page title contains "invalid client_id" is reported; other HTTP
          // errors leave the page showing.
          if (StringUtils2.isNotEmpty(view.getTitle()) &&
                  view.getTitle().toLowerCase(Locale.ENGLISH).contains("invalid client_id")) {

            // Return the specific error since it is in the title
            reportHttpError(this.mLastErrorCode, "Invalid client ID");
          }
        }

      }

      private Object showChallengeDialog(AuthenticationChallenge.Type type, String host, int resource) {

        // Create the manager for the view dialogs
        if (this.mViewController == null) {
          // Created lazily and reused for all dialogs from this WebView.
          this.mViewController = new ChallengeViewController(DefaultOAuthIntentReceiver.this);
        }

        // Build the challenge
        AuthenticationChallenge challenge = new AuthenticationChallenge(
          type,
          null,
          new RequestInfo(host, null, null),
          0
        );

        // Show the dialog
        return this.mViewController.showChallenge(challenge, resource);
      }

      private void reportHttpError(int code, String message) {

        // Pass back the error and message
        HttpResponseException exception = new HttpResponseException(code, message);
        DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, exception);

        // Close the window
        DefaultOAuthIntentReceiver.this.finish();
      }
      
      /**
       * Handle when ssl errors need to be cancelled.
       */
      private void cancelSslError(SslErrorHandler errorHandler, SslError sslError) {
        
        // The WebView request is cancelled first; the login is then failed with an SSLException
        // describing the cause.
        errorHandler.cancel();
        
        // Send the exception to the library layer
        SslCertificate cert = sslError.getCertificate();
        String msg;
        
        switch (sslError.getPrimaryError()) {
        
          case SslError.SSL_NOTYETVALID: 
            msg = "The certificate is not yet valid.";
            break;
            
          case SslError.SSL_EXPIRED: 
            msg = "The certificate has expired.";
            break;
            
          case SslError.SSL_IDMISMATCH: 
            msg = "Hostname mismatch.";
            break;
            
          case SslError.SSL_UNTRUSTED: 
            msg = "The certificate authority is not trusted.";     
            break;
            
          case SslError.SSL_DATE_INVALID:
            msg = "The date of the certificate is invalid.";
            break;
            
          // Unknown error codes fall through to the generic invalid-certificate message.
          default:
          case SslError.SSL_INVALID:
            msg = "Invalid certificate.";
            break;
        }
        
        if (cert != null) {
          msg += " Certificate: " + cert.toString();
        }
        
        DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, new SSLException(msg));
        
        /* Close the window */
        DefaultOAuthIntentReceiver.this.finish();       
      }
    });

    // Access the login page
    mWebView.loadUrl(loginUrl);
  }

}
