// Stand-in for the engine: the parameters of a feature query.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreQueryParameters;

public class QueryParameters {

  private final CoreQueryParameters mCoreQueryParameters = new CoreQueryParameters();

  public enum SpatialRelationship {
    UNKNOWN, RELATE, EQUALS, DISJOINT, INTERSECTS, TOUCHES, CROSSES, WITHIN, CONTAINS, OVERLAPS, ENVELOPE_INTERSECTS,
    INDEX_INTERSECTS
  }

  public static final class OrderBy {
    private final String mFieldName;
    private final SortOrder mSortOrder;

    public OrderBy(String fieldName, SortOrder sortOrder) {
      mFieldName = fieldName;
      mSortOrder = sortOrder;
    }

    public String getFieldName() {
      return mFieldName;
    }

    public SortOrder getSortOrder() {
      return mSortOrder;
    }
  }

  public enum SortOrder {
    ASCENDING, DESCENDING
  }

  public String getWhereClause() {
    return mCoreQueryParameters.getWhereClause();
  }

  public void setWhereClause(String whereClause) {
    mCoreQueryParameters.setWhereClause(whereClause);
  }

  public CoreQueryParameters getInternal() {
    return mCoreQueryParameters;
  }
}
