// Stand-in for the engine: the portal info request (portals/self), anonymous or with the portal's credential (or a
// given OAuth token). A credential the portal answers is cached for the portal's server context, where the requests
// to the portal and its servers made without a credential of their own find it.
package com.esri.arcgisruntime.internal.f.a.a.a;

import com.esri.arcgisruntime.internal.f.a.a.j;
import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.internal.n.i;
import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class m {

  private final Portal mPortal;
  private final String mCulture;
  private final boolean mAuthenticated;
  private final String mOAuthToken;

  public m(Portal portal, String culture, boolean authenticated, String oauthToken) {
    mPortal = portal;
    mCulture = culture;
    mAuthenticated = authenticated;
    mOAuthToken = oauthToken;
  }

  public PortalInfo d() throws IOException {
    List<Map.Entry<String, String>> parameters = PortalRest.parameters(PortalRest.p("culture", mCulture),
        PortalRest.p("token", mOAuthToken), PortalRest.p("f", "json"));
    BasicRemoteResource resource = new BasicRemoteResource(mPortal.getUri(),
        mAuthenticated && mOAuthToken == null ? mPortal.getCredential() : null, mPortal.getRequestConfiguration());
    byte[] data = RequestExecutor.send(mPortal.getSharingUrl() + "/portals/self", parameters, false, resource);
    if (resource.getCredential() != null) {
      i.a().a(j.a(new URL(mPortal.getUri())), resource.getCredential()).a(i.a.VALID);
    }
    return PortalInfo.fromJson(new String(data, StandardCharsets.UTF_8), mPortal);
  }
}
