// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreJob;

public final class SyncGeodatabaseJob extends com.esri.arcgisruntime.concurrent.Job {
  private SyncGeodatabaseJob(CoreJob coreJob) {
    super(coreJob);
  }

  public static SyncGeodatabaseJob createFromInternal(CoreJob coreJob) {
    return coreJob != null ? new SyncGeodatabaseJob(coreJob) : null;
  }

  @Override
  public Object getResult() {
    // Always null in this stub, unlike the ArcGIS Runtime, which gives the SyncLayerResult list.
    return null;
  }
}
