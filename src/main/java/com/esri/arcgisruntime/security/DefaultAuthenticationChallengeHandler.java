package com.esri.arcgisruntime.security;

import android.app.Activity;

import com.esri.arcgisruntime.internal.security.DefaultAuthenticationChallengeHandlerImpl;

/**
 * Default implementation of AuthenticationChallengeHandler based on Android dialogs.
 */
public class DefaultAuthenticationChallengeHandler implements AuthenticationChallengeHandler {

  private final DefaultAuthenticationChallengeHandlerImpl mImpl;

  /**
   * DefaultAuthenticationChallengeHandler constructor that takes the activity used to handle challenges.
   * 
   * @param context the activity that this challenge handler is created in
   */
  public DefaultAuthenticationChallengeHandler(Activity context) {
    // The activity is passed to the implementation and is not checked for null here.
    mImpl = new DefaultAuthenticationChallengeHandlerImpl(context);
  }

  @Override
  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge authenticationChallenge) {
    // All challenge handling is delegated; this class only adds the static Custom Tabs settings.
    return mImpl.handleChallenge(authenticationChallenge);
  }

  /**
   * Returns a boolean indicating whether the library is set to use the Chrome Custom Tabs when the OAuth 2.0 login
   * page is displayed in a separately launched application.
   * 
   * @return Returns a boolean indicating whether the library is set to use the Chrome Custom Tabs
   */
  public static boolean isChromeCustomTabsEnabled() {
    return DefaultAuthenticationChallengeHandlerImpl.isChromeCustomTabsEnabled();
  }

  /**
   * Sets whether the library should use the Chrome Custom Tabs when the OAuth 2.0 login page is displayed in a
   * separately launched browser.
   *
   * @param enabled boolean indicating whether Chrome Custom Tabs should be enabled
   */
  public static void setChromeCustomTabsEnabled(boolean enabled) {
    DefaultAuthenticationChallengeHandlerImpl.setChromeCustomTabsEnabled(enabled);
  }

  /**
   * Sets the color used for the toolbar if Chrome Custom Tabs is enabled and the OAuth 2.0 login page is displayed
   * in the Chrome Custom Tabs view.
   * 
   * @param color int with the color for the toolbar
   */
  public static void setChromeCustomTabsToolbarColor(Integer color) {
    // A null Integer is accepted here and passed on unchanged.
    DefaultAuthenticationChallengeHandlerImpl.setChromeCustomTabsToolbarColor(color);
  }

  /**
   * Returns the int that represents the color set for the toolbar if Chrome Custom Tabs is enabled and the OAuth 2.0
   * login page is shown in the Chrome Custom Tabs view.
   * 
   * @return int with the color of the toolbar
   */
  public static Integer getChromeCustomTabsToolbarColor() {
    return DefaultAuthenticationChallengeHandlerImpl.getChromeCustomTabsToolbarColor();
  }
}
