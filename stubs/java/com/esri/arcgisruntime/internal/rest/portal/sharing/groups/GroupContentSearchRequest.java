// Stand-in for the engine: searches the items of a group (content/groups/ID/search).
package com.esri.arcgisruntime.internal.rest.portal.sharing.groups;

import com.esri.arcgisruntime.internal.f.a.a.a.ae;
import com.esri.arcgisruntime.internal.f.a.a.a.af;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class GroupContentSearchRequest {

  private final ae mSearch;

  public GroupContentSearchRequest(Portal portal, List<Map.Entry<String, String>> parameters, String groupId) {
    mSearch = new ae(portal, parameters, groupId);
  }

  public GroupContentSearchResult execute() throws IOException {
    af page = mSearch.d();
    return new GroupContentSearchResult(page.a(), page.b(), page.c());
  }
}
