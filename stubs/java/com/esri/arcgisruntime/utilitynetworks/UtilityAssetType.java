// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityAssetType;

public final class UtilityAssetType {
  private final CoreUtilityAssetType mCore;

  private UtilityAssetType(CoreUtilityAssetType core) {
    mCore = core;
  }

  public static UtilityAssetType createFromInternal(CoreUtilityAssetType core) {
    return core != null ? new UtilityAssetType(core) : null;
  }

  public CoreUtilityAssetType getInternal() {
    return mCore;
  }
}
