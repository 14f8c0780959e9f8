// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreAnnotationLayer extends CoreLayer {
  private CoreArcGISFeatureTable mFeatureTable;
  private long mLayerId;
  private double mReferenceScale;
  private String mUri;

  public CoreAnnotationLayer(CoreArcGISFeatureTable featureTable) {
    mFeatureTable = featureTable;
  }

  public CoreAnnotationLayer(CorePortalItem portalItem, long layerId) {
    setItem(portalItem);
    mLayerId = layerId;
  }

  public CoreAnnotationLayer(String uri) {
    mUri = uri;
  }

  public CoreArcGISFeatureTable getFeatureTable() {
    return mFeatureTable;
  }

  public long getLayerId() {
    return mLayerId;
  }

  public double getReferenceScale() {
    return mReferenceScale;
  }

  public String getUri() {
    return mUri;
  }

  public CoreLayer copy() {
    throw NotProvided.exception("copying an AnnotationLayer");
  }
}
