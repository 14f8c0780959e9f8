// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.internal.jni.CoreJob;

public final class ExportTileCacheJob extends com.esri.arcgisruntime.concurrent.Job {
  private ExportTileCacheJob(CoreJob coreJob) {
    super(coreJob);
  }

  public static ExportTileCacheJob createFromInternal(CoreJob coreJob) {
    return coreJob != null ? new ExportTileCacheJob(coreJob) : null;
  }

  @Override
  public Object getResult() {
    // Always null in this stub, unlike the ArcGIS Runtime, which gives the exported TileCache.
    return null;
  }
}
