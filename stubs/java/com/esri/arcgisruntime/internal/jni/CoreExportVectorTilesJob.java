// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesJob extends CoreJob {
  private String mItemResourceCachePath;
  private String mVectorTileCachePath;
  private CoreExportVectorTilesParameters mParameters;
  private CorePortalItem mPortalItem;
  private CoreExportVectorTilesResult mResult;
  private Runnable mPortalItemChangedCallback;

  public String getItemResourceCachePath() {
    return mItemResourceCachePath;
  }

  public String getVectorTileCachePath() {
    return mVectorTileCachePath;
  }

  public CoreExportVectorTilesParameters getParameters() {
    return mParameters;
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public CoreExportVectorTilesResult getResult() {
    return mResult;
  }

  public Runnable getPortalItemChangedCallback() {
    return mPortalItemChangedCallback;
  }

  public void setPortalItemChangedCallback(Runnable portalItemChangedCallback) {
    mPortalItemChangedCallback = portalItemChangedCallback;
  }

  @Override
  protected void run() {
    throw NotProvided.exception("exporting vector tiles");
  }
}
