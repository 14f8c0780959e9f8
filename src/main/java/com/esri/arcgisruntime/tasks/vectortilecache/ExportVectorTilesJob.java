package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * An ExportVectorTilesJob represents a running or completed export vector tiles job, providing access to its
 * behaviour, state and messages, used to retrieve an {@link ExportVectorTilesResult}.
 *
 * @see ExportVectorTilesParameters
 * @see ExportVectorTilesTask#exportVectorTiles(ExportVectorTilesParameters, String)
 */
public final class ExportVectorTilesJob extends Job {

  private ExportVectorTilesResult mResult;
  private final CoreExportVectorTilesJob mCoreExportVectorTilesJob;
  private ExportVectorTilesParameters mExportVectorTilesParameters;
  private PortalItem mPortalItem;

  /**
   * Returns null for a null core job so callers can pass a core result straight through without
   * checking it first.
   */
  public static ExportVectorTilesJob createFromInternal(CoreExportVectorTilesJob coreExportVectorTilesJob) {
    return coreExportVectorTilesJob != null ? new ExportVectorTilesJob(coreExportVectorTilesJob) : null;
  }

  private ExportVectorTilesJob(CoreExportVectorTilesJob coreExportVectorTilesJob) {
    super(coreExportVectorTilesJob);
    mCoreExportVectorTilesJob = coreExportVectorTilesJob;

    // Keeps the cached portal item in step with the core job; without this callback mPortalItem
    // would stay unset or stale after the core side changes it.
    mCoreExportVectorTilesJob.setPortalItemChangedCallback(() -> updatePortalItem());
  }

  private void updatePortalItem() {
    mPortalItem = PortalItem.createFromInternal(mCoreExportVectorTilesJob.getPortalItem());
  }

  /**
   * Gets the result object describing the items generated during the export process.
   *
   * @return the result
   *
   * @see ExportVectorTilesTask#exportVectorTiles(ExportVectorTilesParameters, String)
   */
  @Override
  public ExportVectorTilesResult getResult() {

    // The wrapper is built once and reused, so repeated calls return the same instance; a null
    // core result is retried on the next call.
    if (mResult == null) {
      mResult = ExportVectorTilesResult.createFromInternal(mCoreExportVectorTilesJob.getResult());
    }

    return mResult;
  }

  /**
   * Gets the location to which the item resources are written during the export process.
   *
   * @return the path
   */
  public String getItemResourceCachePath() {
    return mCoreExportVectorTilesJob.getItemResourceCachePath();
  }

  /**
   * Gets the location to which the vector tile cache is written during the export process.
   *
   * @return the path
   */
  public String getVectorTileCachePath() {
    return mCoreExportVectorTilesJob.getVectorTileCachePath();
  }

  /**
   * Gets the parameters with which the job was created.
   *
   * @return the parameters
   */
  public ExportVectorTilesParameters getParameters() {
    // Wrapped lazily and cached, so the same instance comes back on every call.
    if (mExportVectorTilesParameters == null) {
      mExportVectorTilesParameters =
          ExportVectorTilesParameters.createFromInternal(mCoreExportVectorTilesJob.getParameters());
    }

    return mExportVectorTilesParameters;
  }
}
