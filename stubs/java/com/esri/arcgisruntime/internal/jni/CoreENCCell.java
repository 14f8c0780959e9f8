// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreENCCell extends CoreLoadable {
  private String mPath;

  public CoreENCCell(String path) {
    mPath = path;
  }

  public String getPath() {
    return mPath;
  }
}
