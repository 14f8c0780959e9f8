// Stand-in for the engine: the core side of StatisticsQueryParameters (statistics queries are not part of the
// stand-in: a table's queryStatistics fails as not implemented).
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticsQueryParameters extends CoreNativeObject {

  private final CoreVector mStatisticDefinitions;
  private final CoreVector mGroupByFieldNames = new CoreVector();
  private final CoreVector mOrderByFields = new CoreVector();
  private volatile CoreGeometry mGeometry;
  private volatile CoreSpatialRelationship mSpatialRelationship = CoreSpatialRelationship.INTERSECTS;
  private volatile String mWhereClause = "";
  private volatile Object mTimeExtent;

  public CoreStatisticsQueryParameters(CoreVector statisticDefinitions) {
    mStatisticDefinitions = statisticDefinitions != null ? statisticDefinitions : new CoreVector();
  }

  public CoreVector getStatisticDefinitions() {
    return mStatisticDefinitions;
  }

  public CoreVector getGroupByFieldNames() {
    return mGroupByFieldNames;
  }

  public CoreVector getOrderByFields() {
    return mOrderByFields;
  }

  public CoreGeometry getGeometry() {
    return mGeometry;
  }

  public void setGeometry(CoreGeometry geometry) {
    mGeometry = geometry;
  }

  public CoreSpatialRelationship getSpatialRelationship() {
    return mSpatialRelationship;
  }

  public void setSpatialRelationship(CoreSpatialRelationship spatialRelationship) {
    mSpatialRelationship = spatialRelationship;
  }

  public String getWhereClause() {
    return mWhereClause;
  }

  public void setWhereClause(String whereClause) {
    mWhereClause = whereClause;
  }

  /**
   * The core time extent (of the map's stand-in).
   */
  @SuppressWarnings("unchecked")
  public <T> T getTimeExtent() {
    return (T) mTimeExtent;
  }

  public void setTimeExtent(Object timeExtent) {
    mTimeExtent = timeExtent;
  }
}
