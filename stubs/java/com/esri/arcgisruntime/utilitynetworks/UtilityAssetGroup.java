// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityAssetGroup;

public final class UtilityAssetGroup {
  private final CoreUtilityAssetGroup mCore;

  private UtilityAssetGroup(CoreUtilityAssetGroup core) {
    mCore = core;
  }

  public static UtilityAssetGroup createFromInternal(CoreUtilityAssetGroup core) {
    return core != null ? new UtilityAssetGroup(core) : null;
  }

  public CoreUtilityAssetGroup getInternal() {
    return mCore;
  }
}
