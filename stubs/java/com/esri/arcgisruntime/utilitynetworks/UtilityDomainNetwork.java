// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityDomainNetwork;

public final class UtilityDomainNetwork {
  private final CoreUtilityDomainNetwork mCore;

  private UtilityDomainNetwork(CoreUtilityDomainNetwork core) {
    mCore = core;
  }

  public static UtilityDomainNetwork createFromInternal(CoreUtilityDomainNetwork core) {
    return core != null ? new UtilityDomainNetwork(core) : null;
  }

  public CoreUtilityDomainNetwork getInternal() {
    return mCore;
  }
}
