// Stand-in for the engine: what to download of a preplanned map area.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.util.Preconditions;

public final class DownloadPreplannedOfflineMapParameters {

  private final PreplannedMapArea mPreplannedMapArea;
  private PreplannedUpdateMode mUpdateMode = PreplannedUpdateMode.SYNC_WITH_FEATURE_SERVICES;

  public DownloadPreplannedOfflineMapParameters(PreplannedMapArea preplannedMapArea) {
    Preconditions.checkNotNull(preplannedMapArea, "preplannedMapArea");
    mPreplannedMapArea = preplannedMapArea;
  }

  public PreplannedMapArea getPreplannedMapArea() {
    return mPreplannedMapArea;
  }

  public PreplannedUpdateMode getUpdateMode() {
    return mUpdateMode;
  }

  public void setUpdateMode(PreplannedUpdateMode updateMode) {
    mUpdateMode = updateMode;
  }
}
