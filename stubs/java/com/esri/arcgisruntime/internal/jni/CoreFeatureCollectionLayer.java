// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollectionLayer extends CoreLayer {
  private CoreFeatureCollection mFeatureCollection;
  private CoreArray mLayers;

  public CoreFeatureCollectionLayer(CoreFeatureCollection featureCollection) {
    mFeatureCollection = featureCollection;
  }

  public CoreFeatureCollection getFeatureCollection() {
    return mFeatureCollection;
  }

  public CoreArray getLayers() {
    return mLayers;
  }

  public CoreLayer copy() {
    // Throws here; ArcGIS Runtime returns a copy of the layer.
    throw NotProvided.exception("copying a FeatureCollectionLayer");
  }
}
