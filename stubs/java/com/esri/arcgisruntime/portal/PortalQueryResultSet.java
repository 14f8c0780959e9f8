// Stand-in for the engine: one page of portal search results, with the parameters of the next page.
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

public final class PortalQueryResultSet<T> {

  private final PortalQueryParameters mQueryParameters;
  private final PortalQueryParameters mNextQueryParameters;
  private final int mTotalResults;
  private final List<T> mResults;

  public PortalQueryResultSet(PortalQueryParameters queryParameters, PortalQueryParameters nextQueryParameters,
      int totalResults, List<T> results) {
    mQueryParameters = queryParameters;
    mNextQueryParameters = nextQueryParameters;
    mTotalResults = totalResults;
    mResults = Collections.unmodifiableList(results);
  }

  public PortalQueryParameters getQueryParameters() {
    return mQueryParameters;
  }

  /**
   * The parameters of the next page, or null when this is the last.
   */
  public PortalQueryParameters getNextQueryParameters() {
    return mNextQueryParameters;
  }

  public int getTotalResults() {
    return mTotalResults;
  }

  public List<T> getResults() {
    return mResults;
  }
}
