// Stand-in for the engine: a closest facility result; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityResult;

public class ClosestFacilityResult {
  private final CoreClosestFacilityResult mCoreResult;

  private ClosestFacilityResult(CoreClosestFacilityResult coreResult) {
    mCoreResult = coreResult;
  }

  public static ClosestFacilityResult createFromInternal(CoreClosestFacilityResult coreResult) {
    return coreResult != null ? new ClosestFacilityResult(coreResult) : null;
  }

  public CoreClosestFacilityResult getInternal() {
    return mCoreResult;
  }
}
