// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreJob;

public final class GenerateGeodatabaseJob extends com.esri.arcgisruntime.concurrent.Job {
  private GenerateGeodatabaseJob(CoreJob coreJob) {
    super(coreJob);
  }

  public static GenerateGeodatabaseJob createFromInternal(CoreJob coreJob) {
    return coreJob != null ? new GenerateGeodatabaseJob(coreJob) : null;
  }

  @Override
  public Object getResult() {
    // Always null in this stub, unlike the ArcGIS Runtime, which gives the generated Geodatabase.
    return null;
  }
}
