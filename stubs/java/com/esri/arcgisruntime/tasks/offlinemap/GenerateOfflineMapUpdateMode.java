// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.offlinemap;

public enum GenerateOfflineMapUpdateMode {
  SYNC_WITH_FEATURE_SERVICES, NO_UPDATES;
}
