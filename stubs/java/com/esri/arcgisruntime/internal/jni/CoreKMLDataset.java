// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLDataset extends CoreLoadable {
  private String mUri;

  public CoreKMLDataset(String uri) {
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }
}
