// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISSceneLayer extends CoreLayer {
  private String mUri;
  private CoreSurfacePlacement mSurfacePlacement = CoreSurfacePlacement.DRAPED;
  private double mAltitudeOffset;

  public CoreArcGISSceneLayer(CorePortalItem portalItem) {
    setItem(portalItem);
  }

  public CoreArcGISSceneLayer(String uri) {
    mUri = uri;
  }

  public CoreItem P() {
    return getItem();
  }

  public CoreLayer V() {
    throw NotProvided.exception("copying an ArcGISSceneLayer");
  }

  public void a(CoreFeature feature) {
  }

  public void a(CoreVector features) {
  }

  public void b(CoreFeature feature) {
  }

  public void b(CoreVector features) {
  }

  public void p() {
  }

  public CoreTask q() {
    return NotProvided.task("the scene layer's selected features");
  }

  public CoreFeatureTable m() {
    return null;
  }

  public void a(CoreSurfacePlacement surfacePlacement) {
    mSurfacePlacement = surfacePlacement;
  }

  public CoreSurfacePlacement o() {
    return mSurfacePlacement;
  }

  public void b(double altitudeOffset) {
    mAltitudeOffset = altitudeOffset;
  }

  public double j() {
    return mAltitudeOffset;
  }

  public String getUri() {
    return mUri;
  }

  public String g() {
    return getUri();
  }
}
