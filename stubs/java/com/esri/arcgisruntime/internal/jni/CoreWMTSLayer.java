// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreWMTSLayer extends CoreImageTiledLayer {
  private String mUrl;
  private String mLayerId;
  private CoreWMTSLayerInfo mLayerInfo;
  private CoreWMTSTileMatrixSet mTileMatrixSet;
  private CoreTileImageFormat mPreferredImageFormat;

  public CoreWMTSLayer(String url, String layerId) {
  }

  public CoreWMTSLayer(String url, String layerId, CoreTileImageFormat preferredImageFormat) {
  }

  public CoreWMTSLayer(String url, String layerId, String tileMatrixSetId) {
  }

  public CoreWMTSLayer(String url, String layerId, String tileMatrixSetId, CoreTileImageFormat preferredImageFormat) {
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo) {
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreTileImageFormat preferredImageFormat) {
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreWMTSTileMatrixSet tileMatrixSet) {
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreWMTSTileMatrixSet tileMatrixSet, CoreTileImageFormat preferredImageFormat) {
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

  private final CoreDictionary mCustomParameters = new CoreDictionary();

  public CoreLayer copy() {
    throw NotProvided.exception("copying a WmtsLayer");
  }
}
