// Stand-in for the engine: a group's thumbnail image (community/groups/ID/info/FILE).
package com.esri.arcgisruntime.internal.rest.portal.sharing.groups;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Collections;

public final class GroupThumbnailRequest {

  private final Portal mPortal;
  private final String mGroupId;
  private final String mFileName;

  public GroupThumbnailRequest(Portal portal, String groupId, String fileName) {
    mPortal = portal;
    mGroupId = groupId;
    mFileName = fileName;
  }

  public byte[] execute() throws IOException {
    return RequestExecutor.send(mPortal.getSharingUrl() + "/community/groups/" + mGroupId + "/info/" + mFileName,
        Collections.emptyList(), false, mPortal);
  }
}
