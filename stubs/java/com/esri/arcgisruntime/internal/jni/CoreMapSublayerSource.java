// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreMapSublayerSource extends CoreSublayerSource {
  private long mMapSublayerId;
  private String mGeodatabaseVersion;

  public CoreMapSublayerSource(long mapSublayerId) {
    mMapSublayerId = mapSublayerId;
  }

  public long getMapSublayerId() {
    return mMapSublayerId;
  }

  public String getGeodatabaseVersion() {
    return mGeodatabaseVersion;
  }

  public void setGeodatabaseVersion(String geodatabaseVersion) {
    mGeodatabaseVersion = geodatabaseVersion;
  }
}
