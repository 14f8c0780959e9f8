// Stand-in for the engine: a map's offline settings, as read from its web map (held).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreOfflineSettings;

public final class OfflineSettings {

  private final CoreOfflineSettings mCoreOfflineSettings;

  private OfflineSettings(CoreOfflineSettings coreOfflineSettings) {
    mCoreOfflineSettings = coreOfflineSettings;
  }

  public static OfflineSettings createFromInternal(CoreOfflineSettings coreOfflineSettings) {
    return coreOfflineSettings != null ? new OfflineSettings(coreOfflineSettings) : null;
  }

  public CoreOfflineSettings getInternal() {
    return mCoreOfflineSettings;
  }
}
