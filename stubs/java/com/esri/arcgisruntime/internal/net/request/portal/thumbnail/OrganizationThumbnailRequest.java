// Stand-in for the engine: an image of the portal's resources (portals/self/resources/FILE).
package com.esri.arcgisruntime.internal.net.request.portal.thumbnail;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.Collections;

public final class OrganizationThumbnailRequest {

  private final Portal mPortal;
  private final String mFileName;

  public OrganizationThumbnailRequest(Portal portal, String fileName) {
    mPortal = portal;
    mFileName = fileName;
  }

  public byte[] execute() throws IOException {
    return RequestExecutor.send(mPortal.getSharingUrl() + "/portals/self/resources/" + mFileName,
        Collections.emptyList(), false, mPortal);
  }
}
