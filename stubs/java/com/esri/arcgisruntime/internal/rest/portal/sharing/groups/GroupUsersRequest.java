// Stand-in for the engine: a group's owner, administrators and members (community/groups/ID/users).
package com.esri.arcgisruntime.internal.rest.portal.sharing.groups;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroupUsers;

import java.io.IOException;
import java.util.Collections;

public final class GroupUsersRequest {

  private final Portal mPortal;
  private final String mGroupId;

  public GroupUsersRequest(Portal portal, String groupId) {
    mPortal = portal;
    mGroupId = groupId;
  }

  public PortalGroupUsers execute() throws IOException {
    return PortalUtils.createGsonBuilder().create().fromJson(
        PortalRest.getJson(mPortal, "community/groups/" + mGroupId + "/users", Collections.emptyList()),
        PortalGroupUsers.class);
  }
}
