// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodatabaseDeltaInfo extends CoreNativeObject {
  private String mDownloadDeltaPath;
  private String mFeatureServiceUrl;
  private String mGeodatabasePath;
  private String mUploadDeltaPath;

  public String getDownloadDeltaPath() {
    return mDownloadDeltaPath;
  }

  public String getFeatureServiceUrl() {
    return mFeatureServiceUrl;
  }

  public String getGeodatabasePath() {
    return mGeodatabasePath;
  }

  public String getUploadDeltaPath() {
    return mUploadDeltaPath;
  }
}
