// Stand-in for the engine: the groups an item is shared with (content/items/ID/groups).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItemGroups;

import java.io.IOException;
import java.util.Collections;

public final class GroupsRequest {

  private final Portal mPortal;
  private final String mItemId;

  public GroupsRequest(Portal portal, String itemId) {
    mPortal = portal;
    mItemId = itemId;
  }

  public PortalItemGroups execute() throws IOException {
    return PortalUtils.createGsonBuilder().create().fromJson(
        PortalRest.getJson(mPortal, "content/items/" + mItemId + "/groups", Collections.emptyList()), PortalItemGroups.class);
  }
}
