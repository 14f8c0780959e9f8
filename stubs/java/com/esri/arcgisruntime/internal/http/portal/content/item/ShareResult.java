// Stand-in for the engine: the groups an item was shared with.
package com.esri.arcgisruntime.internal.http.portal.content.item;

import java.util.List;

public class ShareResult {

  private final List<String> mIds;

  public ShareResult(List<String> ids) {
    mIds = ids;
  }

  public List<String> getIds() {
    return mIds;
  }
}
