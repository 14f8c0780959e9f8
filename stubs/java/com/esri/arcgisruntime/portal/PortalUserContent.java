// Stand-in for the engine: a portal user's items and folders (content/users/NAME).
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

public final class PortalUserContent {

  private final List<PortalItem> mItems;
  private final List<PortalFolder> mFolders;

  PortalUserContent(List<PortalItem> items, List<PortalFolder> folders) {
    mItems = Collections.unmodifiableList(items);
    mFolders = Collections.unmodifiableList(folders);
  }

  public List<PortalItem> getItems() {
    return mItems;
  }

  public List<PortalFolder> getFolders() {
    return mFolders;
  }
}
