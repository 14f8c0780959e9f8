// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTerminal;

public final class UtilityTerminal {
  private final CoreUtilityTerminal mCore;

  private UtilityTerminal(CoreUtilityTerminal core) {
    mCore = core;
  }

  public static UtilityTerminal createFromInternal(CoreUtilityTerminal core) {
    return core != null ? new UtilityTerminal(core) : null;
  }

  public CoreUtilityTerminal getInternal() {
    return mCore;
  }
}
