package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreStatisticsQueryParameters;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.ListWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.mapping.TimeExtent;

import java.util.List;

/**
 * Defines the statistics to compute in a statistical query and the parameters to filter the
 * features used by the query.
 */
public final class StatisticsQueryParameters {

  /**
   * The encapsulated CoreStatisticsQueryParameters.
   */
  private CoreStatisticsQueryParameters mCoreStatisticsQueryParameters;
  
  /**
   * Originally set by the caller or fetched from the internal parameters.
   */
  private Geometry mGeometry;
  /**
   * Lazily built wrappers and cached values; each stays null until its getter or setter first
   * runs.
   */
  private ListWrapper<String> mGroupedFieldNames;
  private ListWrapper<QueryParameters.OrderBy> mOrderByFields;
  private QueryParameters.SpatialRelationship mSpatialRelationship;
  private ListWrapper<StatisticDefinition> mStatisticDefinitions;
  private TimeExtent mTimeExtent;
  
  /**
   * Creates a StatisticsQueryParameters object from an Iterable&lt;StatisticDefinition&gt;

   * @param statisticDefinitions The list of statistic definitions to apply. Cannot be null.
   */
  public StatisticsQueryParameters(Iterable<StatisticDefinition> statisticDefinitions) {
    // Only the iterable itself is checked here; its contents are passed on to the internal list
    // conversion.
    Preconditions.checkNotNull(statisticDefinitions, "statisticDefinitions");

    mCoreStatisticsQueryParameters = new CoreStatisticsQueryParameters(
        ListConverter.toInternal(statisticDefinitions, StatisticDefinition.class));
  }

  /**
   * Creates a StatisticsQueryParameters from a CoreStatisticsQueryParameters.
   *
   * @param coreStatisticsQueryParameters CoreStatisticsQueryParameters to wrap
   * @return StatisticsQueryParameters, or null if the argument is null
   */
  public static StatisticsQueryParameters createFromInternal(CoreStatisticsQueryParameters coreStatisticsQueryParameters) {
    if (null != coreStatisticsQueryParameters) {
      return new StatisticsQueryParameters(coreStatisticsQueryParameters);
    } else {
      return null;
    }
  }

  /**
   * Gets the geometry that is used to filter the features of the statistics query.
   * 
   * @return the geometry of the statistics query. Can be null.
   */
  public Geometry getGeometry() {
    if (mGeometry == null) {
      // Cached after first read; setGeometry updates both the core and this field so they stay in
      // step.
      mGeometry = EnumConverter.fromCore(mCoreStatisticsQueryParameters.getGeometry());
    }
    return mGeometry;
  }

  /**
   * Sets the geometry that is used to filter the features of the statistics query.
   * 
   * @param geometry the geometry used to perform the statistics query. Cannot be null.
   */
  public void setGeometry(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");

    // The core is updated first; the field is set only after that call returns without throwing.
    mCoreStatisticsQueryParameters.setGeometry(geometry.getInternal());
    mGeometry = geometry;
  }

  /**
   * Gets the spatial relationship type.
   * 
   * @return spatial relationship
   */
  public QueryParameters.SpatialRelationship getSpatialRelationship() {
    if (mSpatialRelationship == null) {
      mSpatialRelationship = EnumConverter.fromCore(mCoreStatisticsQueryParameters.getSpatialRelationship());
    }
    return mSpatialRelationship;
  }

  /**
   * Sets the spatial relationship type.
   *
   * @param spatialRelationship the spatial relationship. Cannot be null.
   */
  public void setSpatialRelationship(QueryParameters.SpatialRelationship spatialRelationship) {
    Preconditions.checkNotNull(spatialRelationship, "spatialRelationship");

    // Core and cached field are updated together so the getter never returns a stale value.
    mCoreStatisticsQueryParameters.setSpatialRelationship(EnumConverter.toCore(spatialRelationship));
    mSpatialRelationship = spatialRelationship;
  }

  /**
   * Gets the SQL where clause to filter the features to use in the statistics query.
   * 
   * @return where clause for the query
   */
  public String getWhereClause() {
    return mCoreStatisticsQueryParameters.getWhereClause();
  }

  /**
   * Sets the SQL where clause to filter the features to use in the statistics query.
   * 
   * @param whereClause can't be null.
   */
  public void setWhereClause(String whereClause) {
    // Unlike geometry, the where clause is not cached; the getter always reads the core value.
    Preconditions.checkNotNull(whereClause, "whereClause");

    mCoreStatisticsQueryParameters.setWhereClause(whereClause);
  }

  /**
   * Gets the list of field names on which to group data.
   *
   * @return a list of field names on which data should be grouped
   */
  public List<String> getGroupByFieldNames() {
    if (mGroupedFieldNames == null) {
      // The wrapper presumably reflects the core list, so edits to the returned list affect the
      // query.
      mGroupedFieldNames = new ListWrapper<String>(mCoreStatisticsQueryParameters.getGroupByFieldNames());
    }
    return mGroupedFieldNames;
  }

  /**
   * Gets the collection of OrderBy fields to apply to this query.
   * 
   * @return a list of order by clauses
   */
  public List<QueryParameters.OrderBy> getOrderByFields() {
    if (mOrderByFields == null) {
      mOrderByFields = new ListWrapper<QueryParameters.OrderBy>(mCoreStatisticsQueryParameters.getOrderByFields());
    }
    return mOrderByFields;
  }

  /**
   * The list of statistic definitions to perform in a statistical query.
   * 
   * @return the list of statistic definitions
   */
  public List<StatisticDefinition> getStatisticDefinitions() {
    if (mStatisticDefinitions == null) {
      mStatisticDefinitions = new ListWrapper<StatisticDefinition>(mCoreStatisticsQueryParameters.getStatisticDefinitions());
    }
    return mStatisticDefinitions;
  }
  
  /**
   * Sets the time extent to filter data to query.
   *
   * @param timeExtent new time extent to use. Can be null.
   */
  public void setTimeExtent(TimeExtent timeExtent) {
    // Null clears the core time extent as well, since null is passed through rather than rejected.
    mCoreStatisticsQueryParameters.setTimeExtent(timeExtent != null ? timeExtent.getInternal() : null);
    mTimeExtent = timeExtent;
  }

  /**
   * Gets the time extent to filter when querying features.
   *
   * @return time extent
   */
  public TimeExtent getTimeExtent() {
    // After setTimeExtent(null) this re-reads the core, which then has no extent, so null is
    // returned again.
    if (mTimeExtent == null) {
      mTimeExtent = TimeExtent.createFromInternal(mCoreStatisticsQueryParameters.getTimeExtent());
    }
    return mTimeExtent;
  }

  /**
   * Constructs a StatisticsQueryParameters object from internal query parameters.
   * 
   * @param coreStatisticsQueryParameters internal query parameters
   */
  private StatisticsQueryParameters(CoreStatisticsQueryParameters coreStatisticsQueryParameters) {
    // Used only by createFromInternal, which has already excluded null.
    this.mCoreStatisticsQueryParameters = coreStatisticsQueryParameters;
  }
  
  /**
   * Gets the encapsulated CoreStatisticsQueryParameters instance corresponding to this StatisticsQueryParameters instance. 
   * For internal use only.
   */
  public CoreStatisticsQueryParameters getInternal() {
    return mCoreStatisticsQueryParameters;
  }
}
