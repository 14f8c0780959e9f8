// Stand-in for the engine: a feature of a feature table: its attributes and geometry, kept by its core feature.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.Map;

/**
 * The attribute map reads and writes the core feature's attributes; a table's update or a refresh drops the map so
 * that the next read sees the core's values.
 */
public class Feature implements GeoElement {

  private final CoreFeature mCoreFeature;
  private Map<String, Object> mAttributes;

  protected Feature(CoreFeature coreFeature) {
    mCoreFeature = coreFeature;
  }

  /**
   * The public feature of a core feature: an ArcGISFeature for an ArcGIS core feature.
   */
  public static Feature createFromInternal(CoreFeature coreFeature) {
    if (coreFeature == null) {
      return null;
    }
    try {
      return (Feature) Class.forName("com.esri.arcgisruntime.data.ArcGISFeature")
          .getMethod("createFromInternal", coreFeature.getClass()).invoke(null, coreFeature);
    } catch (ReflectiveOperationException e) {
      return new Feature(coreFeature);
    }
  }

  @Override
  public Map<String, Object> getAttributes() {
    checkIsDisposed();
    if (mAttributes == null) {
      mAttributes = new MapWrapper<>(mCoreFeature.getAttributes());
    }
    return mAttributes;
  }

  @Override
  public Geometry getGeometry() {
    checkIsDisposed();
    return Geometry.createFromInternal(mCoreFeature.getGeometry());
  }

  public void setGeometry(Geometry geometry) {
    checkIsDisposed();
    mCoreFeature.setGeometry(geometry != null ? geometry.getInternal() : null);
  }

  /**
   * The table of the feature (its public wrapper; an ArcGISFeature gives its ArcGISFeatureTable).
   */
  @SuppressWarnings("unchecked")
  public <T> T getFeatureTable() {
    return (T) com.esri.arcgisruntime.internal.util.EnumConverter.toFeatureTable(mCoreFeature.getFeatureTable());
  }

  /**
   * Reads the attributes again from the core feature.
   */
  public void refresh() {
    clearAttributeMap();
  }

  protected void clearAttributeMap() {
    mAttributes = null;
  }

  protected void checkIsDisposed() {
  }

  public CoreFeature getInternal() {
    return mCoreFeature;
  }
}
