// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncResult;

public final class OfflineMapSyncResult {
  private CoreOfflineMapSyncResult mInternal;

  public CoreOfflineMapSyncResult getInternal() {
    return mInternal;
  }

  private OfflineMapSyncResult(CoreOfflineMapSyncResult internal) {
    mInternal = internal;
  }

  public static OfflineMapSyncResult createFromInternal(CoreOfflineMapSyncResult internal) {
    return internal != null ? new OfflineMapSyncResult(internal) : null;
  }

  public boolean hasErrors() {
    return mInternal.hasErrors();
  }
}
