// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISMapImageSublayer extends CoreArcGISSublayer {
  private CoreSublayerSource mSource;
  private final CoreVector mLabelDefinitions = new CoreVector();

  public CoreArcGISMapImageSublayer(int id) {
  }

  public CoreArcGISMapImageSublayer(int id, CoreSublayerSource source) {
    mSource = source;
  }

  public CoreSublayerSource getSource() {
    return mSource;
  }

  public CoreArcGISSublayer B() {
    return copy();
  }

  public void a(CoreVector labelDefinitions) {
  }

  public void a(CoreRenderer renderer) {
  }

  public void a(float opacity) {
    getContent().setOpacity(opacity);
  }

  public void a(String definitionExpression) {
  }

  public void b(double maxScale) {
    getContent().setMaxScale(maxScale);
  }

  public void b(String name) {
    getContent().setName(name);
  }

  public void c(boolean labelsEnabled) {
  }

  public void c(double minScale) {
    getContent().setMinScale(minScale);
  }

  public void d(boolean scaleSymbols) {
  }

  public CoreVector g() {
    return mLabelDefinitions;
  }

  public CoreSublayerSource s() {
    return getSource();
  }

  public CoreServiceFeatureTable t() {
    return null;
  }
}
