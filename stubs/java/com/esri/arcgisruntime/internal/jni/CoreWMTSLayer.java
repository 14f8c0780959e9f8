// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMTSLayer extends CoreImageTiledLayer {
  private String mUrl;
  private String mLayerId;
  private CoreWMTSLayerInfo mLayerInfo;
  private CoreWMTSTileMatrixSet mTileMatrixSet;
  private CoreTileImageFormat mPreferredImageFormat;
  private final CoreDictionary mCustomParameters = new CoreDictionary();

  public CoreWMTSLayer(String url, String layerId) {
    mUrl = url;
    mLayerId = layerId;
  }

  public CoreWMTSLayer(String url, String layerId, CoreTileImageFormat preferredImageFormat) {
    mUrl = url;
    mLayerId = layerId;
    mPreferredImageFormat = preferredImageFormat;
  }

  /**
   * The tile matrix set id is ignored in this stub, here and in the constructor below, so
   * getTileMatrixSet() stays null, unlike the SDK's WmtsLayer, which uses the named tile matrix
   * set.
   */
  public CoreWMTSLayer(String url, String layerId, String tileMatrixSetId) {
    mUrl = url;
    mLayerId = layerId;
  }

  public CoreWMTSLayer(String url, String layerId, String tileMatrixSetId, CoreTileImageFormat preferredImageFormat) {
    mUrl = url;
    mLayerId = layerId;
    mPreferredImageFormat = preferredImageFormat;
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo) {
    mLayerInfo = layerInfo;
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreTileImageFormat preferredImageFormat) {
    mLayerInfo = layerInfo;
    mPreferredImageFormat = preferredImageFormat;
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreWMTSTileMatrixSet tileMatrixSet) {
    mLayerInfo = layerInfo;
    mTileMatrixSet = tileMatrixSet;
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreWMTSTileMatrixSet tileMatrixSet,
      CoreTileImageFormat preferredImageFormat) {
    mLayerInfo = layerInfo;
    mTileMatrixSet = tileMatrixSet;
    mPreferredImageFormat = preferredImageFormat;
  }

  public String getUrl() {
    return mUrl;
  }

  public String getLayerId() {
    return mLayerId;
  }

  public CoreWMTSLayerInfo getLayerInfo() {
    return mLayerInfo;
  }

  public CoreWMTSTileMatrixSet getTileMatrixSet() {
    return mTileMatrixSet;
  }

  public CoreTileImageFormat getPreferredImageFormat() {
    return mPreferredImageFormat;
  }

  public CoreDictionary getCustomParameters() {
    return mCustomParameters;
  }

  public CoreLayer copy() {
    throw NotProvided.exception("copying a WmtsLayer");
  }
}
