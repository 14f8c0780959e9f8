package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreStatisticsQueryResult;
import com.esri.arcgisruntime.internal.util.IteratorWrapper;

import java.util.Iterator;

/**
 * Represents the results from a statistical query.
 */
public final class StatisticsQueryResult {

  /**
   * Encapsulates a {@link CoreStatisticsQueryResult}.
   */
  private final CoreStatisticsQueryResult mCoreStatisticsQueryResult;  

  /**
   * Holds the most recently returned iterator so it can be disposed when a new one is requested.
   */
  private IteratorWrapper<StatisticRecord> mStatisticRecordIterator;

  /**
   * Creates a StatisticsQueryResult from a CoreStatisticsQueryResult.
   *
   * @param coreStatisticsQueryResult CoreStatisticsQueryResult to wrap
   * @return StatisticsQueryResult, or null if the argument is null
   */
  public static StatisticsQueryResult createFromInternal(
      CoreStatisticsQueryResult coreStatisticsQueryResult) {
    if (null != coreStatisticsQueryResult) {
      return new StatisticsQueryResult(coreStatisticsQueryResult);
    } else {
      return null;
    }
  }

  /**
   * Constructs a StatisticsQueryResult object containing an internal representation of the
   * returned value.
   *
   * @param coreStatisticsQueryResult internal query result
   */
  private StatisticsQueryResult(CoreStatisticsQueryResult coreStatisticsQueryResult) {
    this.mCoreStatisticsQueryResult = coreStatisticsQueryResult;
  }

  /**
   * Returns an iterator over the statistic records. Any previously returned iterator is disposed.
   * 
   * @return An Iterator of type StatisticRecord
   */
  public Iterator<StatisticRecord> iterator() {
    // Only one iterator is live at a time; a caller still using an earlier iterator will find it
    // disposed.
    if (mStatisticRecordIterator != null) {
      mStatisticRecordIterator.dispose();
    }

    // Each call starts a fresh iteration from the first record.
    mStatisticRecordIterator = new IteratorWrapper<>(mCoreStatisticsQueryResult.getIterator());

    return mStatisticRecordIterator;
  }
  
  /**
   * Gets the internal {@link CoreStatisticsQueryResult}. For internal use only.
   */
  public CoreStatisticsQueryResult getInternal() {
    return mCoreStatisticsQueryResult;
  }
}
