// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapParametersKey extends CoreNativeObject {
  private final CoreOfflineMapParametersKeyType mType;
  private final String mServiceUrl;

  /**
   * The layer is ignored, so every layer key is UNKNOWN with no URL; the engine picks the key type
   * from the kind of layer.
   */
  public CoreOfflineMapParametersKey(CoreLayer layer) {
    mType = CoreOfflineMapParametersKeyType.UNKNOWN;
    mServiceUrl = null;
  }

  public CoreOfflineMapParametersKey(CoreServiceFeatureTable table) {
    mType = CoreOfflineMapParametersKeyType.GENERATEGEODATABASE;
    mServiceUrl = table.Y();
  }

  public CoreOfflineMapParametersKeyType getType() {
    return mType;
  }

  public String getServiceUrl() {
    return mServiceUrl;
  }

  public long getHash() {
    return java.util.Objects.hash(mType, mServiceUrl);
  }

  public boolean isEqualTo(CoreOfflineMapParametersKey other) {
    return other != null && mType == other.mType && java.util.Objects.equals(mServiceUrl, other.mServiceUrl);
  }
}
