// Stand-in for the engine: the core side of a feature table: its schema (fields, geometry type, spatial reference)
// and its features held in memory with their local edits.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Added, updated and deleted features are kept as local edits until a subclass sends them (a service table's
 * applyEdits); queries of this base class look at the features held here. The layer and popup definition of the
 * table are held for the map's stand-in, which sets them.
 */
public class CoreFeatureTable extends CoreLoadable {

  protected final List<CoreField> mFields = new ArrayList<>();
  protected final List<CoreFeature> mFeatures = new ArrayList<>();
  protected final List<CoreFeature> mAdded = new ArrayList<>();
  protected final List<CoreFeature> mUpdated = new ArrayList<>();
  protected final List<CoreFeature> mDeleted = new ArrayList<>();
  protected volatile CoreGeometryType mGeometryType = CoreGeometryType.UNKNOWN;
  protected volatile CoreSpatialReference mSpatialReference;
  protected volatile CoreEnvelope mExtent;
  protected volatile String mTableName = "";
  protected volatile boolean mEditable = true;
  protected volatile boolean mHasZ;
  protected volatile boolean mHasM;
  private volatile String mDisplayName;
  private volatile boolean mPopupEnabled = true;
  private volatile Object mFeatureLayer;
  private volatile Object mPopupDefinition;

  public CoreEnvelope getExtent() {
    return mExtent;
  }

  @SuppressWarnings("unchecked")
  public <T> T getFeatureLayer() {
    return (T) mFeatureLayer;
  }

  /**
   * Set by the core feature layer that shows the table.
   */
  public void setFeatureLayer(Object coreFeatureLayer) {
    mFeatureLayer = coreFeatureLayer;
  }

  public CoreLayer getLayer() {
    return mFeatureLayer instanceof CoreLayer ? (CoreLayer) mFeatureLayer : null;
  }

  public synchronized CoreField getField(String name) {
    for (CoreField field : mFields) {
      if (field.getName().equalsIgnoreCase(name)) {
        return field;
      }
    }
    return null;
  }

  public synchronized CoreArray getFields() {
    return CoreArrayBuilder.build(mFields);
  }

  public CoreGeometryType getGeometryType() {
    return mGeometryType;
  }

  public CoreSpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public String getTableName() {
    return mTableName;
  }

  public boolean hasGeometry() {
    return mGeometryType != CoreGeometryType.UNKNOWN;
  }

  public boolean isEditable() {
    return mEditable;
  }

  public synchronized long getTotalFeatureCount() {
    return mFeatures.size();
  }

  @SuppressWarnings("unchecked")
  public <T> T getPopupDefinition() {
    return (T) mPopupDefinition;
  }

  public boolean isPopupEnabled() {
    return mPopupEnabled;
  }

  public void setPopupDefinition(Object popupDefinition) {
    mPopupDefinition = popupDefinition;
  }

  public void setPopupEnabled(boolean enabled) {
    mPopupEnabled = enabled;
  }

  /**
   * The features held here (a where clause other than empty or 1=1 is left to the subclasses that send queries).
   */
  public CoreTask queryFeatures(CoreQueryParameters parameters) {
    // The parameters are ignored and every held feature is returned, whereas ArcGIS Runtime
    // applies the where clause, geometry and other filters.
    return new CoreTask(() -> new CoreElement(new CoreFeatureQueryResult(this, heldFeatures(), false)));
  }

  public CoreTask queryFeatureCount(CoreQueryParameters parameters) {
    // Counts all held features whatever the parameters, unlike ArcGIS Runtime.
    return new CoreTask(() -> new CoreElement((long) heldFeatures().size()));
  }

  public CoreTask queryExtent(CoreQueryParameters parameters) {
    // The table's whole extent, not the extent of the features matching the parameters as in
    // ArcGIS Runtime.
    return new CoreTask(() -> new CoreElement(mExtent));
  }

  public CoreTask queryStatistics(CoreStatisticsQueryParameters parameters) {
    // Always fails here; ArcGIS Runtime runs the statistics query.
    return CoreArcGISFeature.notImplemented("Statistics queries");
  }

  public boolean canAdd() {
    return mEditable;
  }

  public boolean canEditGeometry() {
    return mEditable && hasGeometry();
  }

  public boolean canDelete(CoreFeature feature) {
    // The feature is ignored and only the table's editable flag counts, whereas ArcGIS Runtime can
    // decide per feature, such as under ownership-based access control.
    return mEditable;
  }

  public boolean canUpdate(CoreFeature feature) {
    return mEditable;
  }

  public CoreFeature createFeature() {
    return createFeature(null, null);
  }

  public CoreFeature createFeature(CoreDictionary attributes, CoreGeometry geometry) {
    Map<String, Object> values = new LinkedHashMap<>();
    if (attributes != null) {
      for (Map.Entry<Object, Object> entry : attributes.asMap().entrySet()) {
        values.put(String.valueOf(entry.getKey()), entry.getValue());
      }
    }
    return newFeature(values, geometry);
  }

  /**
   * Makes a feature of this table (subclasses make their own kind).
   */
  protected CoreFeature newFeature(Map<String, Object> attributes, CoreGeometry geometry) {
    return new CoreFeature(this, attributes, geometry);
  }

  public CoreTask addFeature(CoreFeature feature) {
    return edit(mAdded, single(feature));
  }

  public CoreTask addFeatures(CoreVector features) {
    return edit(mAdded, features(features));
  }

  public CoreTask updateFeature(CoreFeature feature) {
    return edit(mUpdated, single(feature));
  }

  public CoreTask updateFeatures(CoreVector features) {
    return edit(mUpdated, features(features));
  }

  public CoreTask deleteFeature(CoreFeature feature) {
    return edit(mDeleted, single(feature));
  }

  public CoreTask deleteFeatures(CoreVector features) {
    return edit(mDeleted, features(features));
  }

  public boolean hasZ() {
    return mHasZ;
  }

  public boolean hasM() {
    return mHasM;
  }

  public void setDisplayName(String displayName) {
    mDisplayName = displayName;
  }

  public String getDisplayName() {
    return mDisplayName != null ? mDisplayName : mTableName;
  }

  /**
   * The features held here, added ones included and deleted ones left out.
   */
  protected synchronized List<CoreFeature> heldFeatures() {
    List<CoreFeature> features = new ArrayList<>(mFeatures);
    features.removeAll(mDeleted);
    return features;
  }

  /**
   * Records a local edit of the features (an added feature that is updated stays an add; deleting an added feature
   * drops it).
   */
  private CoreTask edit(final List<CoreFeature> edits, final List<CoreFeature> features) {
    return new CoreTask(() -> {
      synchronized (CoreFeatureTable.this) {
        for (CoreFeature feature : features) {
          if (feature.getFeatureTable() != this) {
            throw new IllegalArgumentException("The feature belongs to another table");
          }
          if (edits == mAdded && !mFeatures.contains(feature)) {
            mFeatures.add(feature);
            mAdded.add(feature);
          } else if (edits == mUpdated && !mAdded.contains(feature) && !mUpdated.contains(feature)) {
            mUpdated.add(feature);
          } else if (edits == mDeleted) {
            mUpdated.remove(feature);
            if (mAdded.remove(feature)) {
              mFeatures.remove(feature);
            } else if (!mDeleted.contains(feature)) {
              mDeleted.add(feature);
            }
          }
        }
      }
      return null;
    });
  }

  private static List<CoreFeature> single(CoreFeature feature) {
    List<CoreFeature> features = new ArrayList<>();
    features.add(feature);
    return features;
  }

  private static List<CoreFeature> features(CoreVector vector) {
    List<CoreFeature> features = new ArrayList<>();
    for (Object value : vector.asList()) {
      features.add((CoreFeature) value);
    }
    return features;
  }
}
