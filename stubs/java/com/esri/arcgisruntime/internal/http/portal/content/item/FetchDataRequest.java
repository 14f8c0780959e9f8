// Stand-in for the engine: an item's data (content/items/ID/data): a file, or the item's JSON text.
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public final class FetchDataRequest {

  private final Portal mPortal;
  private final String mItemId;

  public FetchDataRequest(Portal portal, String itemId) {
    mPortal = portal;
    mItemId = itemId;
  }

  public InputStream execute() throws IOException {
    return new ByteArrayInputStream(RequestExecutor.send(mPortal.getSharingUrl() + "/content/items/" + mItemId + "/data",
        Collections.emptyList(), false, mPortal));
  }
}
