// Stand-in for the engine: whether updates of an offline map are available.
package com.esri.arcgisruntime.tasks.offlinemap;

public enum OfflineUpdateAvailability {
  AVAILABLE, NONE, INDETERMINATE
}
