// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapCapabilities extends CoreNativeObject {
  private final CoreDictionary mLayerCapabilities = new CoreDictionary();
  private final CoreDictionary mTableCapabilities = new CoreDictionary();

  public CoreDictionary getLayerCapabilities() {
    return mLayerCapabilities;
  }

  public CoreDictionary getTableCapabilities() {
    return mTableCapabilities;
  }

  /**
   * Always false here; the engine's is true when any capability has an error.
   */
  public boolean hasErrors() {
    return false;
  }
}
