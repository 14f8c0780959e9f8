// Stand-in for the engine: a closest facility task's info; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityTaskInfo;

public class ClosestFacilityTaskInfo {
  private final CoreClosestFacilityTaskInfo mCoreInfo;

  private ClosestFacilityTaskInfo(CoreClosestFacilityTaskInfo coreInfo) {
    mCoreInfo = coreInfo;
  }

  public static ClosestFacilityTaskInfo createFromInternal(CoreClosestFacilityTaskInfo coreInfo) {
    return coreInfo != null ? new ClosestFacilityTaskInfo(coreInfo) : null;
  }

  public CoreClosestFacilityTaskInfo getInternal() {
    return mCoreInfo;
  }
}
