package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreStatisticRecord;
import com.esri.arcgisruntime.internal.util.MapWrapper;

import java.util.Map;

/**
 * Represents a record in the result set of a statistical query. A
 * StatisticRecord can contain multiple statistics. It will also indicate
 * the values of the fields the statistics were grouped by.
 */
public final class StatisticRecord {

  /**
   * Caches the map of the group by field values of this record.
   */
  private Map<String, Object> mGroupBy;

  /**
   * Caches the map of statistics returned by the query.
   */
  private Map<String, Object> mStatistic;
  /**
   * Set once in the constructor; never null, since createFromInternal refuses a null core record.
   */
  private CoreStatisticRecord mCoreStatisticRecord;

  /**
   * Creates a StatisticRecord from an internal CoreStatisticRecord.
   *
   * @param coreStatisticRecord internal coreStatisticRecord
   * @return StatisticRecord, or null if the argument is null
   */
  public static StatisticRecord createFromInternal(CoreStatisticRecord coreStatisticRecord) {
    if (null != coreStatisticRecord) {
      return new StatisticRecord(coreStatisticRecord);
    } else {
      return null;
    }
  }

  /**
   * Private so instances come only from createFromInternal, which filters out null.
   */
  private StatisticRecord(CoreStatisticRecord coreStatisticRecord) {
    mCoreStatisticRecord = coreStatisticRecord;
  }

  /**
   * Gets the statistics as a map of key-value pairs.
   * 
   * @return Map<String, Object> of {Key-Value} statistics
   */
  public Map<String, Object> getStatistics() {
    if (mStatistic == null) {
      // The map wrapper is built on first use and kept, so later calls return the same map
      // instance.
      mStatistic = new MapWrapper<>(mCoreStatisticRecord.getStatistics());
    }
    return mStatistic;
  }

  /**
   * Gets the values of the fields that statistics were grouped by.
   * 
   * @return map of group by field names to their values
   */
  public Map<String, Object> getGroup() {
    if (mGroupBy == null) {
      // Same lazy pattern as getStatistics: one wrapper per record, built on first access.
      mGroupBy = new MapWrapper<>(mCoreStatisticRecord.getGroup());
    }
    return mGroupBy;
  }

  /**
   * Gets the internal CoreStatisticRecord instance representing this object.
   */
  public CoreStatisticRecord getInternal() {

    // Returns the wrapped core record itself, not a copy.
    return mCoreStatisticRecord;
  }

}
