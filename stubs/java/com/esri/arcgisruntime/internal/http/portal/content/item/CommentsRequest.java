// Stand-in for the engine: the comments of an item (content/items/ID/comments).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Collections;

public final class CommentsRequest {

  private final Portal mPortal;
  private final String mItemId;

  public CommentsRequest(Portal portal, String itemId) {
    mPortal = portal;
    mItemId = itemId;
  }

  public CommentsResult execute() throws IOException {
    return PortalUtils.createGsonBuilder().create().fromJson(
        PortalRest.getJson(mPortal, "content/items/" + mItemId + "/comments", Collections.emptyList()), CommentsResult.class);
  }
}
