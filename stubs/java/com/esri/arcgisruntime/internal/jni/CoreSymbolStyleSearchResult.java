// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSymbolStyleSearchResult {
  private String mKey;
  private String mName;

  public String getKey() {
    return mKey;
  }

  public String getName() {
    return mName;
  }
}
