// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityElement;

public final class UtilityElement {
  private final CoreUtilityElement mCore;

  private UtilityElement(CoreUtilityElement core) {
    mCore = core;
  }

  public static UtilityElement createFromInternal(CoreUtilityElement core) {
    return core != null ? new UtilityElement(core) : null;
  }

  public CoreUtilityElement getInternal() {
    return mCore;
  }
}
