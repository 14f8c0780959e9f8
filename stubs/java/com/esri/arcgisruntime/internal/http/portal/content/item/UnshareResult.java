// Stand-in for the engine: the groups an item was unshared from.
package com.esri.arcgisruntime.internal.http.portal.content.item;

import java.util.List;

public final class UnshareResult extends ShareResult {

  public UnshareResult(List<String> ids) {
    super(ids);
  }
}
