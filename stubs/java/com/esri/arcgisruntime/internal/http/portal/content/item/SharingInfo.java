// Stand-in for the engine: how an item is shared: its access and the groups it is shared with.
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

public final class SharingInfo {

  public static final class Sharing {
    private final PortalItem.Access mAccess;
    private final List<String> mGroupIds;

    Sharing(PortalItem.Access access, List<String> groupIds) {
      mAccess = access;
      mGroupIds = groupIds;
    }

    public PortalItem.Access getAccess() {
      return mAccess;
    }

    public List<String> getGroupIds() {
      return mGroupIds;
    }
  }

  private final Sharing mSharing;

  SharingInfo(Sharing sharing) {
    mSharing = sharing;
  }

  public Sharing getSharing() {
    return mSharing;
  }
}
