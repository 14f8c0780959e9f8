// Stand-in for the engine: closest facility parameters; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityParameters;

public class ClosestFacilityParameters {
  private final CoreClosestFacilityParameters mCoreParameters;

  private ClosestFacilityParameters(CoreClosestFacilityParameters coreParameters) {
    mCoreParameters = coreParameters;
  }

  public static ClosestFacilityParameters createFromInternal(CoreClosestFacilityParameters coreParameters) {
    return coreParameters != null ? new ClosestFacilityParameters(coreParameters) : null;
  }

  public CoreClosestFacilityParameters getInternal() {
    return mCoreParameters;
  }
}
