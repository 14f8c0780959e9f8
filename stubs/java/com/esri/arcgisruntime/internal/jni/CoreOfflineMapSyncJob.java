// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapSyncJob extends CoreJob {
  private CoreOfflineMapSyncResult mResult;
  private final CoreArrayObservable mSubjobs = new CoreArrayBuilder().moveToObservableArray();
  private final CoreArrayObservable mPortalItems = new CoreArrayBuilder().moveToObservableArray();
  private final CoreVector mGeodatabaseDeltaInfos = new CoreVector();

  public CoreArrayObservable getSubjobs() {
    return mSubjobs;
  }

  public CoreArrayObservable getPortalItems() {
    return mPortalItems;
  }

  public CoreVector getGeodatabaseDeltaInfos() {
    return mGeodatabaseDeltaInfos;
  }

  public CoreOfflineMapSyncResult getResult() {
    return mResult;
  }

  @Override
  protected void run() {
    throw NotProvided.exception("syncing an offline map");
  }
}
