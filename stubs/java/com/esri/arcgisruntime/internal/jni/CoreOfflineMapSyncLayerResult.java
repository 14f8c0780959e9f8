// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapSyncLayerResult extends CoreNativeObject {
  private CoreError mError;
  private final CoreArray mEditErrors = new CoreArray();

  public CoreArray getEditErrors() {
    return mEditErrors;
  }

  public CoreError getError() {
    return mError;
  }

  public boolean hasErrors() {
    return mError != null;
  }
}
