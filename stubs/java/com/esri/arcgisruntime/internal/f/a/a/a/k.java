// Stand-in for the engine: the portal's group search (community/groups?q=...).
package com.esri.arcgisruntime.internal.f.a.a.a;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class k {

  private final Portal mPortal;
  private final List<Map.Entry<String, String>> mParameters;

  public k(Portal portal, List<Map.Entry<String, String>> parameters) {
    mPortal = portal;
    mParameters = parameters;
  }

  public l d() throws IOException {
    JsonObject answer = PortalRest.getJson(mPortal, "community/groups", mParameters);
    List<PortalGroup> groups = new ArrayList<>();
    for (JsonElement result : answer.getAsJsonArray("results")) {
      groups.add(PortalGroup.fromJson(result.toString(), mPortal));
    }
    return new l(answer.get("total").getAsInt(), answer.get("nextStart").getAsInt(), groups);
  }
}
