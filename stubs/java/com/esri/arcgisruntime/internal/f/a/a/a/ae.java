// Stand-in for the engine: the portal's item search (search?q=...).
package com.esri.arcgisruntime.internal.f.a.a.a;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ae {

  private final Portal mPortal;
  private final List<Map.Entry<String, String>> mParameters;
  private final String mGroupId;

  /**
   * @param groupId the group whose content is searched, or null for the whole portal
   */
  public ae(Portal portal, List<Map.Entry<String, String>> parameters, String groupId) {
    mPortal = portal;
    mParameters = parameters;
    mGroupId = groupId;
  }

  public af d() throws IOException {
    JsonObject answer = PortalRest.getJson(mPortal, mGroupId == null ? "search" : "content/groups/" + mGroupId + "/search",
        mParameters);
    List<PortalItem> items = new ArrayList<>();
    for (JsonElement result : answer.getAsJsonArray("results")) {
      items.add(PortalItem.fromJson(result.toString(), mPortal));
    }
    return new af(answer.get("total").getAsInt(), answer.get("nextStart").getAsInt(), items);
  }
}
