// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceParameters;

public final class UtilityTraceParameters {
  private final CoreUtilityTraceParameters mCore;

  private UtilityTraceParameters(CoreUtilityTraceParameters core) {
    mCore = core;
  }

  public static UtilityTraceParameters createFromInternal(CoreUtilityTraceParameters core) {
    return core != null ? new UtilityTraceParameters(core) : null;
  }

  public CoreUtilityTraceParameters getInternal() {
    return mCore;
  }
}
