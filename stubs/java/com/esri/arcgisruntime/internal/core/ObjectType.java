// Stand-in for the engine: the toolbar colour set for the sign-in page in a custom tab.
package com.esri.arcgisruntime.internal.core;

import com.esri.arcgisruntime.internal.security.DefaultAuthenticationChallengeHandlerImpl;

public final class ObjectType {

  private ObjectType() {
  }

  public static Integer getToolbarColor() {
    return DefaultAuthenticationChallengeHandlerImpl.getChromeCustomTabsToolbarColor();
  }
}
