// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMSLayer extends CoreLayer {
  private String mUrl;
  private CoreVector mLayerInfos;
  private CoreVector mLayerNames;
  private CoreMapImageFormat mPreferredImageFormat;
  private long mRefreshInterval;
  private CoreWMSVersion mVersion;
  private final CoreDictionary mCustomParameters = new CoreDictionary();
  private final CoreVector mSublayers = new CoreVector();

  public CoreWMSLayer(CoreVector layerInfos) {
    mLayerInfos = layerInfos;
  }

  public CoreWMSLayer(String url, CoreVector layerNames) {
    mUrl = url;
    mLayerNames = layerNames;
  }

  public String getUrl() {
    return mUrl;
  }

  public CoreVector getLayerInfos() {
    return mLayerInfos;
  }

  public CoreVector getLayerNames() {
    return mLayerNames;
  }

  public CoreDictionary getCustomParameters() {
    return mCustomParameters;
  }

  public CoreVector getSublayers() {
    return mSublayers;
  }

  public CoreMapImageFormat getPreferredImageFormat() {
    return mPreferredImageFormat;
  }

  public void setPreferredImageFormat(CoreMapImageFormat preferredImageFormat) {
    mPreferredImageFormat = preferredImageFormat;
  }

  public long getRefreshInterval() {
    return mRefreshInterval;
  }

  public void setRefreshInterval(long refreshInterval) {
    mRefreshInterval = refreshInterval;
  }

  public CoreWMSVersion getVersion() {
    return mVersion;
  }

  public CoreLayer copy() {
    throw NotProvided.exception("copying a WmsLayer");
  }
}
