// Stand-in for the engine: what updates an offline map has (the stand-in's offline maps learn of none).
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapUpdatesInfo extends CoreNativeObject {

  /**
   * A fixed value here; the engine reports what the service offers.
   */
  public OfflineUpdateAvailability getDownloadAvailability() {
    return OfflineUpdateAvailability.INDETERMINATE;
  }

  public OfflineUpdateAvailability getUploadAvailability() {
    return OfflineUpdateAvailability.INDETERMINATE;
  }

  public boolean getIsMobileMapPackageReopenRequired() {
    return false;
  }

  public long getScheduledUpdatesDownloadSize() {
    return 0;
  }
}
