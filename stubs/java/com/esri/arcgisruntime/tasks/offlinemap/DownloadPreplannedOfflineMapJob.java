// Stand-in for the engine: the job that downloads a preplanned map area's package into a folder (its core side is
// internal.jni.CoreDownloadPreplannedOfflineMapJob; its requests go through concurrent.Job).
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;

public final class DownloadPreplannedOfflineMapJob extends Job {

  private final CoreDownloadPreplannedOfflineMapJob mCoreJob;
  private DownloadPreplannedOfflineMapResult mResult;

  private DownloadPreplannedOfflineMapJob(CoreDownloadPreplannedOfflineMapJob coreJob) {
    super(coreJob);
    mCoreJob = coreJob;
  }

  public static DownloadPreplannedOfflineMapJob createFromInternal(CoreDownloadPreplannedOfflineMapJob coreJob) {
    return coreJob != null ? new DownloadPreplannedOfflineMapJob(coreJob) : null;
  }

  public String getDownloadDirectoryPath() {
    return mCoreJob.getDownloadDirectoryPath();
  }

  /**
   * The result once the job has succeeded, else null.
   */
  @Override
  public DownloadPreplannedOfflineMapResult getResult() {
    if (mResult == null && getStatus() == Status.SUCCEEDED) {
      mResult = new DownloadPreplannedOfflineMapResult(mCoreJob.getDownloadDirectoryPath());
    }
    return mResult;
  }
}
