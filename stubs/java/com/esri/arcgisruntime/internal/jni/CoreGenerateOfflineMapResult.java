// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGenerateOfflineMapResult extends CoreNativeObject {
  private CoreMobileMapPackage mMobileMapPackage;
  private CoreMap mOfflineMap;
  private final CoreDictionary mLayerErrors = new CoreDictionary();
  private final CoreDictionary mTableErrors = new CoreDictionary();

  public CoreMobileMapPackage getMobileMapPackage() {
    return mMobileMapPackage;
  }

  public CoreMap getOfflineMap() {
    return mOfflineMap;
  }

  public CoreDictionary getLayerErrors() {
    return mLayerErrors;
  }

  public CoreDictionary getTableErrors() {
    return mTableErrors;
  }

  public boolean hasErrors() {
    // Always false; ArcGIS Runtime gives true when a layer or table failed.
    return false;
  }
}
