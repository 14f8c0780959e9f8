// Stand-in for the engine: the parameters of a portal search for items or groups (query, paging, sorting).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PortalQueryParameters {

  public enum SortOrder {
    ASCENDING("asc"),
    DESCENDING("desc");

    private final String mValue;

    SortOrder(String value) {
      mValue = value;
    }

    @Override
    public String toString() {
      return mValue;
    }
  }

  private static final int DEFAULT_LIMIT = 10;

  private String mQuery;
  private int mLimit = DEFAULT_LIMIT;
  private int mStartIndex = 1;
  private String mSortField;
  private SortOrder mSortOrder = SortOrder.ASCENDING;
  private boolean mCanSearchPublic = true;

  public PortalQueryParameters() {
  }

  public PortalQueryParameters(String query) {
    mQuery = query;
  }

  public PortalQueryParameters(String query, int limit) {
    this(query);
    setLimit(limit);
  }

  public String getQuery() {
    return mQuery;
  }

  public void setQuery(String query) {
    mQuery = query;
  }

  /**
   * Items of a type, in a group (may be null), matching a search text (may be null).
   */
  public void setQuery(PortalItem.Type type, String groupId, String searchString) {
    StringBuilder query = new StringBuilder();
    if (type != null) {
      PortalUtils.appendTypeQuery(type, query);
    }
    if (StringUtils2.isNotEmpty(groupId)) {
      query.append(query.length() > 0 ? " AND " : "").append("group:\"").append(groupId).append('"');
    }
    if (StringUtils2.isNotEmpty(searchString)) {
      PortalUtils.appendSearchString(searchString, query);
    }
    mQuery = query.toString();
  }

  public void setQueryForItemsInGroup(String groupId) {
    Preconditions.checkNotNull(groupId, "groupId");
    mQuery = "group:\"" + groupId + "\"";
  }

  public void setQueryForItemWithId(String itemId) {
    Preconditions.checkNotNull(itemId, "itemId");
    mQuery = "id:\"" + itemId + "\"";
  }

  public int getLimit() {
    return mLimit;
  }

  public void setLimit(int limit) {
    mLimit = limit;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  public void setStartIndex(int startIndex) {
    mStartIndex = startIndex;
  }

  public String getSortField() {
    return mSortField;
  }

  public void setSortField(String sortField) {
    mSortField = sortField;
  }

  public SortOrder getSortOrder() {
    return mSortOrder;
  }

  public void setSortOrder(SortOrder sortOrder) {
    mSortOrder = sortOrder;
  }

  public boolean isCanSearchPublic() {
    return mCanSearchPublic;
  }

  public void setCanSearchPublic(boolean canSearchPublic) {
    mCanSearchPublic = canSearchPublic;
  }

  /**
   * The parameters of the next page, or null when the portal said there is none (next start -1).
   */
  public PortalQueryParameters withNextStart(int nextStart) {
    if (nextStart < 0) {
      return null;
    }
    PortalQueryParameters next = new PortalQueryParameters(mQuery);
    next.mLimit = mLimit;
    next.mStartIndex = nextStart;
    next.mSortField = mSortField;
    next.mSortOrder = mSortOrder;
    next.mCanSearchPublic = mCanSearchPublic;
    return next;
  }

  /**
   * The search's request parameters: q (limited to the organisation when one is given), start, num and the sort.
   * The token is added by the request (addAuthToken is kept for the caller's form).
   */
  List<Map.Entry<String, String>> a(boolean addAuthToken, String organizationId) {
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    String query = mQuery != null ? mQuery : "";
    if (StringUtils2.isNotEmpty(organizationId)) {
      query = query.isEmpty() ? "orgid:" + organizationId : "(" + query + ") AND orgid:" + organizationId;
    }
    parameters.add(RequestExecutor.entry("q", query));
    parameters.add(RequestExecutor.entry("start", String.valueOf(mStartIndex)));
    parameters.add(RequestExecutor.entry("num", String.valueOf(mLimit)));
    if (mSortField != null) {
      parameters.add(RequestExecutor.entry("sortField", mSortField));
      parameters.add(RequestExecutor.entry("sortOrder", mSortOrder.toString()));
    }
    return parameters;
  }
}
