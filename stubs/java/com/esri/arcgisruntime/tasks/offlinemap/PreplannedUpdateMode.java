// Stand-in for the engine: how an offline map taken from a preplanned area gets updates.
package com.esri.arcgisruntime.tasks.offlinemap;

public enum PreplannedUpdateMode {
  NO_UPDATES, SYNC_WITH_FEATURE_SERVICES, DOWNLOAD_SCHEDULED_UPDATES
}
