// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreOGCFeatureCollectionTable extends CoreFeatureTable {
  private CoreFeatureRequestMode mFeatureRequestMode;
  private final String mUrl;
  private final String mCollectionId;

  public CoreOGCFeatureCollectionTable(String url, String collectionId) {
    mUrl = url;
    mCollectionId = collectionId;
  }

  public CoreOGCFeatureCollectionTable(CoreOGCFeatureCollectionInfo info) {
    this(null, info.getCollectionId());
  }

  public String getUrl() {
    return mUrl;
  }

  public CoreFeatureRequestMode getFeatureRequestMode() {
    return mFeatureRequestMode;
  }

  public void setFeatureRequestMode(CoreFeatureRequestMode featureRequestMode) {
    mFeatureRequestMode = featureRequestMode;
  }

  /**
   * Returns a failing task; the engine queries the OGC service and fills the table.
   */
  public CoreTask populateFromServiceAsync(CoreQueryParameters parameters, boolean clearCache, CoreVector outFields) {
    return NotProvided.task("populating an OGC feature table");
  }
}
