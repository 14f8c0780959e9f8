// Stand-in for the engine: the outcome of a preplanned area's download. The stand-in downloads the area's package
// whole, so no layer or table fails on its own.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import java.util.Collections;
import java.util.Map;

public final class DownloadPreplannedOfflineMapResult {

  private final String mDownloadDirectoryPath;

  DownloadPreplannedOfflineMapResult(String downloadDirectoryPath) {
    mDownloadDirectoryPath = downloadDirectoryPath;
  }

  /**
   * The folder the package was unpacked into (a mobile map package folder).
   */
  public String getDownloadDirectoryPath() {
    return mDownloadDirectoryPath;
  }

  public boolean hasErrors() {
    // Always false in this stub, and both error maps are empty; the ArcGIS Runtime reports each
    // layer or table that failed to download.
    return false;
  }

  public Map<Layer, ArcGISRuntimeException> getLayerErrors() {
    return Collections.emptyMap();
  }

  public Map<FeatureTable, ArcGISRuntimeException> getTableErrors() {
    return Collections.emptyMap();
  }

  /**
   * The mobile map package of the download folder (not loaded yet).
   */
  public MobileMapPackage getMobileMapPackage() {
    return new MobileMapPackage(mDownloadDirectoryPath);
  }
}
