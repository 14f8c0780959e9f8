package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.TaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A feature table of {@link ArcGISFeature} objects.
 * A feature table is a homogenous collection of features having the same metadata.
 */
public abstract class ArcGISFeatureTable extends FeatureTable {

  /**
   * The fields below are filled lazily on first access and never refreshed, so later core changes
   * are not reflected.
   */
  private ArcGISFeatureLayerInfo mArcGISFeatureLayerInfo;
  private List<Field> mEditableAttributeFields;
  private List<FeatureTemplate> mFeatureTemplates;
  private List<FeatureType> mFeatureTypes;
  private List<FeatureSubtype> mFeatureSubtypes;

  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  private final CoreArcGISFeatureTable mCoreArcGISFeatureTable;

  /**
   * Constructor that accepts an existing internal feature table
   */
  protected ArcGISFeatureTable(CoreArcGISFeatureTable coreArcGISFeatureTable) {
    super(coreArcGISFeatureTable);
    mCoreArcGISFeatureTable = coreArcGISFeatureTable;
  }

  @Override
  public CoreArcGISFeatureTable getInternal() {
    return mCoreArcGISFeatureTable;
  }

  /**
   * Returns the layer's id within its service.
   */
  public long getServiceLayerId() {
    return mCoreArcGISFeatureTable.getServiceLayerId();
  }

  /**
   * Returns the editable attribute fields of the feature table.
   *
   * @return the collection of fields that are intended for users to set values
   */
  public List<Field> getEditableAttributeFields() {
    // Converted once and cached; the same list instance is returned on every later call.
    if (mEditableAttributeFields == null) {
      mEditableAttributeFields = ExtensionListConverter.toList(mCoreArcGISFeatureTable.getEditableAttributeFields());
    }
    return mEditableAttributeFields;
  }

  /**
   * Returns the layer information of the feature table.
   * @return ArcGISFeatureLayerInfo
   */
  public ArcGISFeatureLayerInfo getLayerInfo() {
    // Cached after the first call; a null result is fetched again on the next call.
    if(mArcGISFeatureLayerInfo == null)
      mArcGISFeatureLayerInfo = ArcGISFeatureLayerInfo.createFromInternal((mCoreArcGISFeatureTable.getLayerInfo()));

    return mArcGISFeatureLayerInfo;
  }

  /**
   * Returns the feature templates of the feature table.
   * @return the collection of templates
   */
  public List<FeatureTemplate> getFeatureTemplates() {
    if(mFeatureTemplates == null)
      mFeatureTemplates = ExtensionListConverter.toList(mCoreArcGISFeatureTable.getFeatureTemplates());

    return mFeatureTemplates;
  }

  /**
   * Gets the feature type for the given type by name.
   *
   * @return the FeatureType
   * @param typeName the type name
   *
   */
  public FeatureType getFeatureType(String typeName) {
    Preconditions.checkNotNull(typeName, "typeName");
    // Not cached, so each call returns a new wrapper, or null when no type has that name.
    return FeatureType.createFromInternal(mCoreArcGISFeatureTable.getFeatureType(typeName));
  }

  /**
   * Returns the feature types for the feature table.
   *
   * @return a collection of FeatureType items that are supported by the feature table.
   */
  public List<FeatureType> getFeatureTypes() {
    if(mFeatureTypes == null)
      mFeatureTypes = ExtensionListConverter.toList(mCoreArcGISFeatureTable.getFeatureTypes());

    return mFeatureTypes;
  }

  /**
   * Returns the globalId field name.
   */
  public String getGlobalIdField() {
    return mCoreArcGISFeatureTable.getGlobalIdField();
  }

  /**
   * Returns objectId field name
   */
  public String getObjectIdField() {
    return mCoreArcGISFeatureTable.getObjectIdField();
  }

  /**
   * Returns the typeId field name.
   */
  public String getTypeIdField() {
    return mCoreArcGISFeatureTable.getTypeIdField();
  }

  /**
   * True if the table supports attachments.
   */

  public boolean hasAttachments() {
    return mCoreArcGISFeatureTable.hasAttachments();
  }

  /**
   * Creates an empty uncommitted ArcGISFeature using the given FeatureTemplate.
   *
   * @param template the feature template
   *
   * @return an uncommitted empty ArcGISFeature
   */
  public ArcGISFeature createFeature(FeatureTemplate template) {
    Preconditions.checkNotNull(template, "template");
    // Returns null if the core creates no feature.
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(template.getInternal()));
  }

  /**
   * Creates an empty uncommitted ArcGISFeature using the given FeatureTemplate and geometry.
   *
   * @param template the feature template
   * @param geometry the geometry to place on the feature, or null
   *
   * @return an uncommitted empty ArcGISFeature
   * @throws IllegalArgumentException in the case when template is <code>null</code>
   */
  public ArcGISFeature createFeature(FeatureTemplate template, Geometry geometry) {
    // Throws IllegalArgumentException directly, as documented, instead of using Preconditions like
    // the one-argument overload.
    if (template == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "template"));
    }
    // A null geometry is passed to the core as null, leaving the feature without geometry.
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(template.getInternal(),
        geometry == null ? null : geometry.getInternal()));
  }

  /**
   * Creates an empty uncommitted ArcGISFeature using the given featureType.
   *
   * @param type the feature type
   *
   * @return an uncommitted empty ArcGISFeature
   */
  public ArcGISFeature createFeature(FeatureType type) {
    Preconditions.checkNotNull(type, "type");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(type.getInternal()));
  }

  /**
   * Creates an empty uncommitted ArcGISFeature using the given FeatureType and geometry.
   *
   * @param type the feature type
   * @param geometry geometry to place on the feature, or null
   *
   * @return an uncommitted empty ArcGISFeature
   * @throws IllegalArgumentException in the case when type is <code>null</code>
   */
  public ArcGISFeature createFeature(FeatureType type, Geometry geometry) {
    // Same contract as the template overload: a null type throws IllegalArgumentException and a
    // null geometry is allowed.
    if (type == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "type"));
    }
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(type.getInternal(),
        geometry == null ? null : geometry.getInternal()));
  }

  /**
   * Creates an empty uncommitted ArcGISFeature using the given FeatureSubtype.
   *
   * @param featureSubtype the feature subtype
   *
   * @return an uncommitted empty ArcGISFeature
   */
  public ArcGISFeature createFeature(FeatureSubtype featureSubtype) {
    Preconditions.checkNotNull(featureSubtype, "featureSubtype");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(featureSubtype.getInternal()));
  }

  /**
   * Creates an empty uncommitted ArcGISFeature using the given FeatureSubtype and geometry.
   *
   * @param featureSubtype the feature subtype
   * @param geometry the geometry to place on the feature, or null
   *
   * @return an uncommitted empty ArcGISFeature
   */
  public ArcGISFeature createFeature(FeatureSubtype featureSubtype, Geometry geometry) {
    // Unlike the template and type overloads, this one uses Preconditions for the null check while
    // still allowing a null geometry.
    Preconditions.checkNotNull(featureSubtype, "featureSubtype");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(featureSubtype.getInternal(),
        geometry == null ? null : geometry.getInternal()));
  }

  /**
   * Gets the features that have been added to the table.
   *
   * @return a future with the result of getting the added features
   */
  public ListenableFuture<FeatureQueryResult> getAddedFeaturesAsync() {
    return new TaskFuture<FeatureQueryResult>(mCoreArcGISFeatureTable.getAddedFeatures()) {
      @Override
      protected FeatureQueryResult convertElement(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };
  }

  /**
   * Gets the number of features that have been added to the table.
   *
   * @return a future with the result of getting the number of added features
   */
  public ListenableFuture<Long> getAddedFeaturesCountAsync() {
    return new TaskFuture<Long>(mCoreArcGISFeatureTable.getAddedFeaturesCount()) {
      @Override
      protected Long convertElement(CoreElement element) {
        // Edit counts are read as signed longs, whereas related-feature counts below are read as
        // unsigned.
        return element.getLong();
      }
    };
  }

  /**
   * The JSON content where the property key is not recognized as a known property.
   *
   * @return read-only mapping containing any fields, if any, that were not recognized.
   */
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      // Wrapped once as read-only, so callers cannot modify the core map through the returned
      // view.
      mUnknownJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreArcGISFeatureTable.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * The JSON content where the property key is recognized as a known property but the property isn't supported.
   *
   * @return read-only mapping containing any fields, if any, that were recognized but unsupported.
   */
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      // Same read-only, cache-once wrapping as getUnknownJson.
      mUnsupportedJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreArcGISFeatureTable.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  /**
   * Gets the features that have been updated in the table.
   *
   * @return a future with the result of getting the updated features
   */
  public ListenableFuture<FeatureQueryResult> getUpdatedFeaturesAsync() {
    return new TaskFuture<FeatureQueryResult>(mCoreArcGISFeatureTable.getUpdatedFeatures()) {
      @Override
      protected FeatureQueryResult convertElement(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };
  }

  /**
   * Gets the number of features that have been updated in the table.
   *
   * @return a future with the result of getting the number of updated features
   */
  public ListenableFuture<Long> getUpdatedFeaturesCountAsync() {
    return new TaskFuture<Long>(mCoreArcGISFeatureTable.getUpdatedFeaturesCount()) {
      @Override
      protected Long convertElement(CoreElement element) {
        return element.getLong();
      }
    };
  }

  /**
   * Gets the features that have been deleted from the table.
   *
   * @return a future with the result of getting the deleted features
   */
  public ListenableFuture<FeatureQueryResult> getDeletedFeaturesAsync() {
      return new TaskFuture<FeatureQueryResult>(mCoreArcGISFeatureTable.getDeletedFeatures()) {
      @Override
      protected FeatureQueryResult convertElement(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };
  }

  /**
   * Gets the number of features that have been deleted from the table.
   *
   * @return a future with the result of getting the number of deleted features
   */
  public ListenableFuture<Long> getDeletedFeaturesCountAsync() {
    return new TaskFuture<Long>(mCoreArcGISFeatureTable.getDeletedFeaturesCount()) {
      @Override
      protected Long convertElement(CoreElement element) {
        return element.getLong();
      }
    };
  }

  /**
   * Gets a feature template by the given name.
   *
   * @return the FeatureTemplate
   * @param templateName the template name
   *
   */
  public FeatureTemplate getFeatureTemplate(String templateName) {
    Preconditions.checkNotNull(templateName, "templateName");
    // Not cached; returns null when no template has the given name.
    return FeatureTemplate.createFromInternal(mCoreArcGISFeatureTable.getFeatureTemplate(templateName));
  }

  /**
   * Determines whether the feature table renders using advanced symbology settings
   * @return the rendering mode
   */
  public boolean isUseAdvancedSymbology() {
    return mCoreArcGISFeatureTable.isUseAdvancedSymbology();
  }

  /**
   * Sets whether the feature table renders using advanced symbology settings
   * @param doesUse rendering mode to set
   */
  public void setUseAdvancedSymbology(boolean doesUse) {
    mCoreArcGISFeatureTable.setUseAdvancedSymbology(doesUse);
  }
  /**
   * Returns a collection of related tables for the given relationship info.
   *
   * @param relationshipInfo the relationship information that defines the related tables
   *
   * @return the related tables
   */
  public List<ArcGISFeatureTable> getRelatedTables(RelationshipInfo relationshipInfo) {
    Preconditions.checkNotNull(relationshipInfo, "relationshipInfo");
    // A new list is built on every call; unlike the table's other lists, related tables are not
    // cached.
    return ExtensionListConverter.toList(mCoreArcGISFeatureTable.getRelatedTables(relationshipInfo.getInternal()));
  }

  /**
   * Returns the collection of all related tables available for this table.
   *
   * @return a collection of related tables.
   */
  public List<ArcGISFeatureTable> getRelatedTables() {
    return ExtensionListConverter.toList(mCoreArcGISFeatureTable.getRelatedTables());
  }

  /**
   * Gets the features related to the given source feature.
   *
   * @param feature the parent feature used to find related features
   *
   * @return a future with result of the asynchronous query for related features
   */
  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");
    return new TaskFuture<List<RelatedFeatureQueryResult>>(mCoreArcGISFeatureTable.queryRelatedFeatures(feature.getInternal())) {
      @Override
      protected List<RelatedFeatureQueryResult> convertElement(CoreElement element) {
        return ExtensionListConverter.toList(element.getArray());
      }
    };
  }

  /**
   * Gets the count of related features for the given source feature.
   *
   * @param feature the parent feature used to find related features
   *
   * @return a future with result of the asynchronous query to count related features
   */
  public ListenableFuture<Long> queryRelatedFeatureCountAsync(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");
    return new TaskFuture<Long>(mCoreArcGISFeatureTable.queryRelatedFeatureCount(feature.getInternal())) {
      @Override
      protected Long convertElement(CoreElement element) {
        // The core count is unsigned; a value beyond Long.MAX_VALUE would appear negative in the
        // returned Long.
        return element.getUnsignedLong();
      }
    };
  }

  /**
   * Gets the features related to the given source feature.
   *
   * @param feature the parent feature used to find related features
   * @param relatedQueryParameters the parameters to constrain the related features results
   *
   * @return a future with result of the asynchronous query for related features
   */
  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
      RelatedQueryParameters relatedQueryParameters) {
    Preconditions.checkNotNull(feature, "feature");
    Preconditions.checkNotNull(relatedQueryParameters, "relatedQueryParameters");
    return new TaskFuture<List<RelatedFeatureQueryResult>>(
        mCoreArcGISFeatureTable.queryRelatedFeatures(feature.getInternal(), relatedQueryParameters.getInternal())) {
      @Override
      protected List<RelatedFeatureQueryResult> convertElement(CoreElement element) {
        return ExtensionListConverter.toList(element.getArray());
      }
    };
  }

  /**
   * Gets the count of related features for the given source feature.
   *
   * @param feature the parent feature used to find related features
   * @param relatedQueryParameters the parameters to constrain the related features results
   *
   * @return a future with result of the asynchronous query to count related features
   */
  public ListenableFuture<Long> queryRelatedFeatureCountAsync(ArcGISFeature feature,
      RelatedQueryParameters relatedQueryParameters) {
    Preconditions.checkNotNull(feature, "feature");
    Preconditions.checkNotNull(relatedQueryParameters, "relatedQueryParameters");
    // Like the single-argument overload, the count is read as unsigned.
    return new TaskFuture<Long>(mCoreArcGISFeatureTable.queryRelatedFeatureCount(feature.getInternal(), relatedQueryParameters.getInternal())) {
      @Override
      protected Long convertElement(CoreElement element) {
        return element.getUnsignedLong();
      }
    };
  }

  /**
   * The table's feature subtypes.
   *
   * @return the feature subtypes
   */
  public List<FeatureSubtype> getFeatureSubtypes() {
    if (mFeatureSubtypes == null) {
      // Cached on first call in the same way as the feature types.
      mFeatureSubtypes = ExtensionListConverter.toList(mCoreArcGISFeatureTable.getFeatureSubtypes());
    }
    return mFeatureSubtypes;
  }

  /**
   * The default subtype code ID in {@link #getFeatureSubtypes()}.
   *
   * @return the default subtype code ID
   */
  public Object getDefaultSubtypeCode() {
    // Converted on every call, so the returned value is never cached.
    return ListConverter.toJavaObject(mCoreArcGISFeatureTable.getDefaultSubtypeCode());
  }

  /**
   * The field name that defines the subtypes.
   *
   * @return the field name
   */
  public String getSubtypeField() {
    return mCoreArcGISFeatureTable.getSubtypeField();
  }

  /**
   * Validates the relationship constraints of the given feature.
   *
   * @param feature the feature to check against
   *
   * @return what relationship constraint was violated
   */
  public ListenableFuture<RelationshipConstraintViolation> validateRelationshipConstraintsAsync(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");
    return new TaskFuture<RelationshipConstraintViolation>(mCoreArcGISFeatureTable.validateRelationshipConstraints(feature.getInternal())) {
      @Override
      protected RelationshipConstraintViolation convertElement(CoreElement element) {
        return EnumConverter.toRelationshipConstraintViolation(element.getRelationshipConstraintViolation());
      }
    };
  }

  /**
   * Whether the table has local edits.
   *
   * @return true if has local edits, otherwise false
   */
  public boolean hasLocalEdits() {
    return mCoreArcGISFeatureTable.hasLocalEdits();
  }

}
