// Stand-in for the engine: one page of the items found in a group, with the parameters of the next page.
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

public final class PortalGroupContentSearchResultSet {

  private final PortalGroupContentSearchParameters mParameters;
  private final PortalGroupContentSearchParameters mNextParameters;
  private final int mTotalResults;
  private final List<PortalItem> mResults;

  public PortalGroupContentSearchResultSet(PortalGroupContentSearchParameters parameters,
      PortalGroupContentSearchParameters nextParameters, int totalResults, List<PortalItem> results) {
    mParameters = parameters;
    mNextParameters = nextParameters;
    mTotalResults = totalResults;
    mResults = Collections.unmodifiableList(results);
  }

  public PortalGroupContentSearchParameters getParameters() {
    return mParameters;
  }

  public PortalGroupContentSearchParameters getNextParameters() {
    return mNextParameters;
  }

  public int getTotalResults() {
    return mTotalResults;
  }

  public List<PortalItem> getResults() {
    return mResults;
  }
}
