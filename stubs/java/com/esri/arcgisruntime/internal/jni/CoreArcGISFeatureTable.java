// Stand-in for the engine: the core side of an ArcGIS feature table: the layer info's object id, global id and
// editable fields, and ArcGIS features with attachments.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.shadows.AttachmentState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Feature types, templates, subtypes and relationships are not part of the stand-in: they are empty.
 */
public class CoreArcGISFeatureTable extends CoreFeatureTable {

  protected volatile CoreArcGISFeatureLayerInfo mLayerInfo;
  protected volatile long mServiceLayerId = -1;
  private volatile boolean mUseAdvancedSymbology = true;
  /** Features whose added attachments wait for the edits to be sent (an attachment added is a local edit). */
  protected final List<CoreArcGISFeature> mAttachmentEdits = new ArrayList<>();

  public long getServiceLayerId() {
    return mServiceLayerId;
  }

  public CoreArcGISFeatureLayerInfo getLayerInfo() {
    return mLayerInfo;
  }

  public synchronized CoreArray getEditableAttributeFields() {
    List<CoreField> editable = new ArrayList<>();
    for (CoreField field : mFields) {
      if (field.isEditable() && field.getFieldType() != CoreFieldType.GEOMETRY) {
        editable.add(field);
      }
    }
    return CoreArrayBuilder.build(editable);
  }

  public String getGlobalIdField() {
    return mLayerInfo != null ? mLayerInfo.getGlobalIdField() : "";
  }

  public String getObjectIdField() {
    return mLayerInfo != null ? mLayerInfo.getObjectIdField() : "";
  }

  public String getTypeIdField() {
    return mLayerInfo != null ? mLayerInfo.getTypeIdField() : "";
  }

  public boolean hasAttachments() {
    return mLayerInfo != null && mLayerInfo.hasAttachments();
  }

  public CoreArray getFeatureTemplates() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }

  public CoreFeatureTemplate getFeatureTemplate(String name) {
    return null;
  }

  public CoreArray getFeatureTypes() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }

  public CoreFeatureType getFeatureType(String name) {
    return null;
  }

  public CoreArray getFeatureSubtypes() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }

  public CoreElement getDefaultSubtypeCode() {
    return null;
  }

  public String getSubtypeField() {
    return "";
  }

  public CoreArcGISFeature createFeature(CoreFeatureTemplate template) {
    return createFeature(template, null);
  }

  public CoreArcGISFeature createFeature(CoreFeatureTemplate template, CoreGeometry geometry) {
    return (CoreArcGISFeature) newFeature(template.getPrototypeAttributes().asMap(), geometry);
  }

  public CoreArcGISFeature createFeature(CoreFeatureType type) {
    return createFeature(type, null);
  }

  public CoreArcGISFeature createFeature(CoreFeatureType type, CoreGeometry geometry) {
    // The feature type is ignored here, so the new feature gets no attributes from it, unlike the
    // runtime, which builds the feature from the given type.
    return (CoreArcGISFeature) newFeature(null, geometry);
  }

  public CoreArcGISFeature createFeature(CoreFeatureSubtype subtype) {
    return createFeature(subtype, null);
  }

  public CoreArcGISFeature createFeature(CoreFeatureSubtype subtype, CoreGeometry geometry) {
    return (CoreArcGISFeature) newFeature(subtype.getPrototypeAttributes().asMap(), geometry);
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected CoreFeature newFeature(Map attributes, CoreGeometry geometry) {
    return new CoreArcGISFeature(this, attributes, geometry);
  }

  public CoreTask getAddedFeatures() {
    return editedFeatures(mAdded);
  }

  public CoreTask getAddedFeaturesCount() {
    return editedCount(mAdded);
  }

  public CoreTask getUpdatedFeatures() {
    return editedFeatures(mUpdated);
  }

  public CoreTask getUpdatedFeaturesCount() {
    return editedCount(mUpdated);
  }

  public CoreTask getDeletedFeatures() {
    return editedFeatures(mDeleted);
  }

  public CoreTask getDeletedFeaturesCount() {
    return editedCount(mDeleted);
  }

  public synchronized boolean hasLocalEdits() {
    return !mAdded.isEmpty() || !mUpdated.isEmpty() || !mDeleted.isEmpty() || !mAttachmentEdits.isEmpty();
  }

  synchronized void attachmentAdded(CoreArcGISFeature feature) {
    if (!mAttachmentEdits.contains(feature)) {
      mAttachmentEdits.add(feature);
    }
  }

  public CoreDictionary getUnknownJson() {
    return mLayerInfo != null ? mLayerInfo.getUnknownJson() : new CoreDictionary();
  }

  public CoreDictionary getUnsupportedJson() {
    return new CoreDictionary();
  }

  public boolean isUseAdvancedSymbology() {
    return mUseAdvancedSymbology;
  }

  public void setUseAdvancedSymbology(boolean useAdvancedSymbology) {
    mUseAdvancedSymbology = useAdvancedSymbology;
  }

  public CoreArray getRelatedTables() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }

  public CoreArray getRelatedTables(CoreRelationshipInfo relationshipInfo) {
    return getRelatedTables();
  }

  public CoreTask queryRelatedFeatures(CoreArcGISFeature feature) {
    return CoreTask.completed(new CoreElement(CoreArrayBuilder.build(Collections.emptyList())), null);
  }

  public CoreTask queryRelatedFeatures(CoreArcGISFeature feature, CoreRelatedQueryParameters parameters) {
    return queryRelatedFeatures(feature);
  }

  public CoreTask queryRelatedFeatureCount(CoreArcGISFeature feature) {
    return CoreTask.completed(new CoreElement(0L), null);
  }

  public CoreTask queryRelatedFeatureCount(CoreArcGISFeature feature, CoreRelatedQueryParameters parameters) {
    return queryRelatedFeatureCount(feature);
  }

  public CoreTask validateRelationshipConstraints(CoreArcGISFeature feature) {
    return CoreTask.completed(new CoreElement(null), null);
  }

  /**
   * The attachments the table's source holds for the feature (none here; a service table asks its service).
   */
  public List<AttachmentState> queryAttachments(CoreArcGISFeature feature) throws Exception {
    return Collections.emptyList();
  }

  private CoreTask editedFeatures(List<CoreFeature> edits) {
    return new CoreTask(() -> {
      synchronized (CoreArcGISFeatureTable.this) {
        return new CoreElement(new CoreFeatureQueryResult(this, edits, false));
      }
    });
  }

  private CoreTask editedCount(List<CoreFeature> edits) {
    return new CoreTask(() -> {
      synchronized (CoreArcGISFeatureTable.this) {
        return new CoreElement((long) edits.size());
      }
    });
  }
}
