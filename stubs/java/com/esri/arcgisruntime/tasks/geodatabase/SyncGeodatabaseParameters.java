// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreSyncGeodatabaseParameters;

public final class SyncGeodatabaseParameters {
  private CoreSyncGeodatabaseParameters mInternal;

  public enum SyncDirection {
    NONE, DOWNLOAD, UPLOAD, BIDIRECTIONAL
  }

  public CoreSyncGeodatabaseParameters getInternal() {
    return mInternal;
  }

  public SyncGeodatabaseParameters() {
    this(new CoreSyncGeodatabaseParameters());
  }

  private SyncGeodatabaseParameters(CoreSyncGeodatabaseParameters internal) {
    mInternal = internal;
  }

  public static SyncGeodatabaseParameters createFromInternal(CoreSyncGeodatabaseParameters internal) {
    return internal != null ? new SyncGeodatabaseParameters(internal) : null;
  }
}
