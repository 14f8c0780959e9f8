// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreStatisticRecord extends CoreNativeObject {
  private CoreDictionary mGroup;
  private CoreDictionary mStatistics;

  public CoreDictionary getGroup() {
    return mGroup;
  }

  public CoreDictionary getStatistics() {
    return mStatistics;
  }
}
