// Stand-in for the engine: the portal user request: the signed-in user (community/self) or a named user.
package com.esri.arcgisruntime.internal.f.a.a.a;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalUser;

import java.io.IOException;
import java.util.Collections;

public final class am {

  private final Portal mPortal;
  private final String mUsername;

  /**
   * @param username the user, or null for the signed-in user
   * @param culture unused: the portal answers user info in one language
   */
  public am(Portal portal, String username, String culture) {
    mPortal = portal;
    mUsername = username;
  }

  public PortalUser d() throws IOException {
    String path = mUsername == null ? "community/self" : "community/users/" + mUsername;
    return PortalUser.fromJson(PortalRest.getJson(mPortal, path, Collections.emptyList()).toString(), mPortal);
  }
}
