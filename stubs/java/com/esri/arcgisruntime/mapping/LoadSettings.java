// Stand-in for the engine: how a map loads its layers (held; the stand-in loads every layer the same way).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreLoadSettings;

public final class LoadSettings {

  private final CoreLoadSettings mCoreLoadSettings;

  private LoadSettings(CoreLoadSettings coreLoadSettings) {
    mCoreLoadSettings = coreLoadSettings;
  }

  public static LoadSettings createFromInternal(CoreLoadSettings coreLoadSettings) {
    return coreLoadSettings != null ? new LoadSettings(coreLoadSettings) : null;
  }

  public CoreLoadSettings getInternal() {
    return mCoreLoadSettings;
  }
}
