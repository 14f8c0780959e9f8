// Stand-in for the engine: the edit results of one table.
package com.esri.arcgisruntime.internal.jni;

import java.util.List;

public class CoreFeatureTableEditResult extends CoreNativeObject {

  private final CoreFeatureTable mTable;
  private final List<CoreFeatureEditResult> mResults;

  public CoreFeatureTableEditResult(CoreFeatureTable table, List<CoreFeatureEditResult> results) {
    mTable = table;
    mResults = results;
  }

  public CoreArray getEditResults() {
    return CoreArrayBuilder.build(mResults);
  }

  public CoreFeatureTable getFeatureTable() {
    return mTable;
  }
}
