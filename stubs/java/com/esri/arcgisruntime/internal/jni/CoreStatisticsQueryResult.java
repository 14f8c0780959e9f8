// Stand-in for the engine: the records of a statistics query.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoreStatisticsQueryResult extends CoreNativeObject {

  private final List<CoreStatisticRecord> mRecords;

  public CoreStatisticsQueryResult(List<CoreStatisticRecord> records) {
    mRecords = records;
  }

  public Iterator<CoreStatisticRecord> getIterator() {
    return new ArrayList<>(mRecords).iterator();
  }
}
