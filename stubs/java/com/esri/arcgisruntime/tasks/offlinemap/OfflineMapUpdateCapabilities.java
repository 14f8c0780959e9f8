// Stand-in for the engine: the ways an offline map of a preplanned area can be updated.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapUpdateCapabilities;

public final class OfflineMapUpdateCapabilities {

  private final CoreOfflineMapUpdateCapabilities mCoreCapabilities;

  private OfflineMapUpdateCapabilities(CoreOfflineMapUpdateCapabilities coreCapabilities) {
    mCoreCapabilities = coreCapabilities;
  }

  public static OfflineMapUpdateCapabilities createFromInternal(CoreOfflineMapUpdateCapabilities coreCapabilities) {
    return coreCapabilities != null ? new OfflineMapUpdateCapabilities(coreCapabilities) : null;
  }
}
