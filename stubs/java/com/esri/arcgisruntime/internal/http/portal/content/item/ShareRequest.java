// Stand-in for the engine: shares an item with everyone, the organisation or groups
// (content/users/OWNER/items/ID/share).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareRequest {

  private final Portal mPortal;
  private final PortalItem mItem;
  private final String mOperation;
  private final List<String> mGroupIds = new ArrayList<>();
  private final Boolean mEveryone;
  private final Boolean mOrg;

  public ShareRequest(Portal portal, PortalItem item, boolean everyone, boolean org) {
    this(portal, item, "share", null, everyone, org);
  }

  public ShareRequest(Portal portal, PortalItem item, Iterable<String> groupIds) {
    this(portal, item, "share", groupIds, null, null);
  }

  protected ShareRequest(Portal portal, PortalItem item, String operation, Iterable<String> groupIds, Boolean everyone,
      Boolean org) {
    mPortal = portal;
    mItem = item;
    mOperation = operation;
    if (groupIds != null) {
      groupIds.forEach(mGroupIds::add);
    }
    mEveryone = everyone;
    mOrg = org;
  }

  /**
   * Returns the ids of the groups that the portal did not refuse.
   */
  public ShareResult execute() throws IOException {
    JsonObject answer = PortalRest.postJson(mPortal,
        "content/users/" + mItem.getOwner() + "/items/" + mItem.getItemId() + "/" + mOperation,
        PortalRest.parameters(PortalRest.p("everyone", mEveryone == null ? null : mEveryone.toString()),
            PortalRest.p("org", mOrg == null ? null : mOrg.toString()),
            PortalRest.p("groups", String.join(",", mGroupIds))), null);
    List<String> ids = new ArrayList<>(mGroupIds);
    if (answer.has("notSharedWith")) {
      for (JsonElement refused : answer.getAsJsonArray("notSharedWith")) {
        ids.remove(refused.getAsString());
      }
    }
    return new ShareResult(ids);
  }
}
