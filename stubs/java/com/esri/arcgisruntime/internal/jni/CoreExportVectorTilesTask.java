// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesTask extends CoreLoadable {
  private String mUri;
  private CorePortalItem mPortalItem;
  private CoreVectorTileSourceInfo mVectorTileSourceInfo;
  private Runnable mPortalItemChangedCallback;

  public CoreExportVectorTilesTask(String uri) {
    mUri = uri;
  }

  public CoreExportVectorTilesTask(CorePortalItem portalItem) {
    mPortalItem = portalItem;
  }

  public String getUri() {
    return mUri;
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public CoreVectorTileSourceInfo getVectorTileSourceInfo() {
    return mVectorTileSourceInfo;
  }

  public Runnable getPortalItemChangedCallback() {
    return mPortalItemChangedCallback;
  }

  public void setPortalItemChangedCallback(Runnable portalItemChangedCallback) {
    mPortalItemChangedCallback = portalItemChangedCallback;
  }

  public boolean hasStyleResources() {
    // Always false here, unlike ArcGIS Runtime, which reports whether the service has style
    // resources.
    return false;
  }

  public CoreTask createDefaultExportVectorTilesParameters(CoreGeometry areaOfInterest, double maxScale) {
    return NotProvided.task("export vector tiles parameters");
  }

  public CoreExportVectorTilesJob exportStyleResourceCache(String itemResourceCachePath) {
    return new CoreExportVectorTilesJob();
  }

  public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters parameters,
      String vectorTileCachePath) {
    // The arguments are ignored here, unlike ArcGIS Runtime, whose job exports to the given paths.
    return new CoreExportVectorTilesJob();
  }

  public CoreExportVectorTilesJob exportVectorTilesAndStyleResources(CoreExportVectorTilesParameters parameters,
      String vectorTileCachePath, String itemResourceCachePath) {
    return new CoreExportVectorTilesJob();
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("ExportVectorTilesTask");
  }
}
