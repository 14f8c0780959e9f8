// Stand-in for the engine: an item's thumbnail image (content/items/ID/info/FILE).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Collections;

public final class ThumbnailRequest {

  private final Portal mPortal;
  private final String mItemId;
  private final String mFileName;

  public ThumbnailRequest(Portal portal, String itemId, String fileName) {
    mPortal = portal;
    mItemId = itemId;
    mFileName = fileName;
  }

  public byte[] execute() throws IOException {
    return RequestExecutor.send(mPortal.getSharingUrl() + "/content/items/" + mItemId + "/info/" + mFileName,
        Collections.emptyList(), false, mPortal);
  }
}
