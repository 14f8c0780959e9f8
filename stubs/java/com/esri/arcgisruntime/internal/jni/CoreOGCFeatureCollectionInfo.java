// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreOGCFeatureCollectionInfo {
  private String mCollectionId;
  private String mDescription;
  private CoreEnvelope mExtent;
  private String mTitle;

  public String getCollectionId() {
    return mCollectionId;
  }

  public String getDescription() {
    return mDescription;
  }

  public CoreEnvelope getExtent() {
    return mExtent;
  }

  public String getTitle() {
    return mTitle;
  }
}
