// Stand-in for the engine: how an item is shared now: its access from the item's info, its groups from the item's
// sharing info when the portal gives one (content/items/ID).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharingInfoRequest {

  private final Portal mPortal;
  private final PortalItem mItem;

  public SharingInfoRequest(Portal portal, PortalItem item) {
    mPortal = portal;
    mItem = item;
  }

  public SharingInfo execute() throws IOException {
    JsonObject item = PortalRest.getJson(mPortal, "content/items/" + mItem.getItemId(), Collections.emptyList());
    JsonObject sharing = item.has("sharing") ? item.getAsJsonObject("sharing") : item;
    String access = sharing.has("access") ? sharing.get("access").getAsString() : "unknown";
    PortalItem.Access itemAccess = PortalItem.Access.UNKNOWN;
    for (PortalItem.Access candidate : PortalItem.Access.values()) {
      if (candidate.toString().equalsIgnoreCase(access)) {
        itemAccess = candidate;
      }
    }
    List<String> groups = new ArrayList<>();
    if (sharing.has("groups") && sharing.get("groups").isJsonArray()) {
      for (JsonElement group : sharing.getAsJsonArray("groups")) {
        groups.add(group.getAsString());
      }
    }
    return new SharingInfo(new SharingInfo.Sharing(itemAccess, groups));
  }
}
