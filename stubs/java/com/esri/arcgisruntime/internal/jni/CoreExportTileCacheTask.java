// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheTask extends CoreLoadable {
  private String mURL;
  private CoreArcGISMapServiceInfo mMapServiceInfo;

  public CoreExportTileCacheTask(String uRL) {
    mURL = uRL;
  }

  public String getURL() {
    return mURL;
  }

  public CoreArcGISMapServiceInfo getMapServiceInfo() {
    return mMapServiceInfo;
  }

  public CoreTask createDefaultExportTileCacheParameters(CoreGeometry areaOfInterest, double minScale,
      double maxScale) {
    return NotProvided.task("export tile cache parameters");
  }

  public CoreJob estimateTileCacheSize(CoreExportTileCacheParameters parameters) {
    return new CoreNotProvidedJob("estimating a tile cache size");
  }

  public CoreJob exportTileCache(CoreExportTileCacheParameters parameters, String path) {
    return new CoreNotProvidedJob("exporting a tile cache");
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("ExportTileCacheTask");
  }
}
