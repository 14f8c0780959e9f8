// Stand-in for the engine: the core side of a feature: its attribute dictionary, geometry and table.
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;

/**
 * A feature is a loadable (an ArcGIS feature loads its missing attributes); the stand-in's features always hold all
 * the attributes their query asked for, so loading ends at once.
 */
public class CoreFeature extends CoreLoadable {

  private final CoreDictionary mAttributes = new CoreDictionary();
  private volatile CoreGeometry mGeometry;
  private volatile CoreFeatureTable mFeatureTable;

  public CoreFeature(CoreFeatureTable table, Map<String, Object> attributes, CoreGeometry geometry) {
    mFeatureTable = table;
    if (attributes != null) {
      mAttributes.asMap().putAll(attributes);
    }
    mGeometry = geometry;
  }

  /**
   * The attributes themselves (writes change the feature).
   */
  public CoreDictionary getAttributes() {
    return mAttributes;
  }

  public Object getAttribute(String name) {
    return mAttributes.asMap().get(name);
  }

  public CoreGeometry getGeometry() {
    return mGeometry;
  }

  public void setGeometry(CoreGeometry geometry) {
    mGeometry = geometry;
  }

  public CoreFeatureTable getFeatureTable() {
    return mFeatureTable;
  }
}
