// Stand-in for the engine: an item's info as the portal gives it (content/items/ID), the JSON a core portal item
// loads from.
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Collections;

public final class DataRequest {

  private final Portal mPortal;
  private final String mItemId;

  public DataRequest(Portal portal, String itemId) {
    mPortal = portal;
    mItemId = itemId;
  }

  public byte[] execute() throws IOException {
    return PortalRest.get(mPortal, "content/items/" + mItemId, Collections.emptyList());
  }
}
