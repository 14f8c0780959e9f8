// Stand-in for the engine: one page of the items found in a group.
package com.esri.arcgisruntime.internal.rest.portal.sharing.groups;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

public final class GroupContentSearchResult {

  private final int mTotalResults;
  private final int mNextStart;
  private final List<PortalItem> mResults;

  GroupContentSearchResult(int totalResults, int nextStart, List<PortalItem> results) {
    mTotalResults = totalResults;
    mNextStart = nextStart;
    mResults = results;
  }

  public int getTotalResults() {
    return mTotalResults;
  }

  /**
   * The start index of the next page, or -1 at the end.
   */
  public int getNextQuery() {
    return mNextStart;
  }

  public List<PortalItem> getResults() {
    return mResults;
  }
}
