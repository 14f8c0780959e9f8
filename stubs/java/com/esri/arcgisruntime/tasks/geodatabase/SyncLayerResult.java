// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreSyncLayerResult;

public final class SyncLayerResult {
  private CoreSyncLayerResult mInternal;

  public CoreSyncLayerResult getInternal() {
    return mInternal;
  }

  private SyncLayerResult(CoreSyncLayerResult internal) {
    mInternal = internal;
  }

  public static SyncLayerResult createFromInternal(CoreSyncLayerResult internal) {
    return internal != null ? new SyncLayerResult(internal) : null;
  }
}
