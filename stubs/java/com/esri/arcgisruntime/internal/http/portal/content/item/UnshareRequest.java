// Stand-in for the engine: unshares an item from groups (content/users/OWNER/items/ID/unshare).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;

public final class UnshareRequest extends ShareRequest {

  public UnshareRequest(Portal portal, PortalItem item, Iterable<String> groupIds) {
    super(portal, item, "unshare", groupIds, null, null);
  }

  @Override
  public UnshareResult execute() throws IOException {
    return new UnshareResult(super.execute().getIds());
  }
}
