// Stand-in for the engine: one record of a statistics query's result (its statistics and group values).
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticRecord extends CoreNativeObject {

  private final CoreDictionary mStatistics = new CoreDictionary();
  private final CoreDictionary mGroup = new CoreDictionary();

  public CoreDictionary getStatistics() {
    return mStatistics;
  }

  public CoreDictionary getGroup() {
    return mGroup;
  }
}
