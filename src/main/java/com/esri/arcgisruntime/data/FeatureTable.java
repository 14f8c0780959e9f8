package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.async.CoreElementFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableDelegate;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.RequestRequiredCallback;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents a collection of vector features belonging to a service, dataset or layer.
 * 
 */
public abstract class FeatureTable implements Loadable, PopupSource {

  private final CoreFeatureTable mCoreFeatureTable;

  private final LoadableDelegate mLoadableInner;

  private final List<PendingRequest> mPendingRequests = new ArrayList<PendingRequest>();

  private PopupDefinition mPopupDefinition;

  private SpatialReference mSpatialReference;

  private List<Field> mFields;

  /**
   * Sole constructor.
   */
  protected FeatureTable(CoreFeatureTable coreFeatureTable) {
    mCoreFeatureTable = coreFeatureTable;
    // The delegate calls back here whenever the internal table needs a request to be served, for
    // example during loading.
    mLoadableInner = new LoadableDelegate(
      this,
      coreFeatureTable,
      new RequestRequiredCallback() {

        /**
         * Forwards the request to {@link FeatureTable#onRequestRequired(CoreRequest)}.
         * 
         * @param coreRequest the incoming request
         */
        @Override
        public void requestRequired(com.esri.arcgisruntime.internal.jni.CoreRequest coreRequest) {

          // Subclasses decide how to serve the request; a null future means it is not handled, and
          // the request is then cancelled so the internal table does not wait on it.
          ListenableFuture<?> future = onRequestRequired(coreRequest);
          if (future == null) {
            coreRequest.cancel();
          } else {
            // The pending request is tracked in mPendingRequests while the future runs.
            new PendingRequest(coreRequest, future, mPendingRequests).execute();
          }
        }
      });
  }

  /**
   * Gets the bounding extent of this FeatureTable.
   * 
   * @return bound of this table
   */
  public Envelope getExtent() {
    return Envelope.createFromInternal(mCoreFeatureTable.getExtent());
  }

  /**
   * Gets the feature layer, if any, that this feature table is associated with.
   * 
   * @return the feature layer or null
   */
  @Deprecated
  public FeatureLayer getFeatureLayer() {
    return FeatureLayer.createFromInternal(mCoreFeatureTable.getFeatureLayer());
  }

  /**
   * Gets the field in this table with a name that matches the given name.
   * 
   * @param name the field name to find
   * @return the Field with the given name
   */
  public Field getField(String name) {
    Preconditions.checkNotNull(name, "fieldName");
    return Field.createFromInternal(mCoreFeatureTable.getField(name));
  }

  /**
   * Gets the list of fields defined for this table.
   * 
   * @return the list of fields
   */
  public List<Field> getFields() {
    // The list is cached after the first call, so fields that change later in the internal table
    // are not reflected here.
    if (mFields == null) {
      mFields = ExtensionListConverter.convert(mCoreFeatureTable.getFields());
    }
    return mFields;
  }

  /**
   * Gets the type of geometry contained in this table, such as line, point, polygon.
   * 
   * @return the geometry type of this table
   */
  public GeometryType getGeometryType() {
    // Unlike the fields and spatial reference, the geometry type is read from the internal table
    // on every call.
    return EnumConverter.convert(mCoreFeatureTable.getGeometryType());
  }

  /**
   * Gets the layer associated with this table.
   * 
   * @return the table's layer
   */
  public Layer getLayer() {
    return EnumConverter.convert(mCoreFeatureTable.getLayer());
  }

  /**
   * Gets the spatial reference of this table.
   * 
   * @return the spatial reference
   */
  public SpatialReference getSpatialReference() {
    // Cached only once a non-null value is returned, so a call before loading finishes may return
    // null and a later call retries.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreFeatureTable.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Gets the table name for this table.
   * 
   * @return the name of this table
   */
  public String getTableName() {
    return mCoreFeatureTable.getTableName();
  }

  /**
   * Checks if this table has geometry associated with it.
   * 
   * @return true if it has geometry, false if not
   */
  public boolean hasGeometry() {
    return mCoreFeatureTable.hasGeometry();
  }

  /**
   * Checks if this feature table is editable.
   * 
   * @return true if the table is editable; false otherwise.
   */
  public boolean isEditable() {
    return mCoreFeatureTable.isEditable();
  }

  /**
   * Gets the number of features in this table.
   * 
   * @return the number of features in the table
   */
  public long getTotalFeatureCount() {
    return mCoreFeatureTable.getTotalFeatureCount();
  }

  /**
   * The popup definition associated with this popup source.
   *
   * @return the popup definition
   */
  @Override
  public PopupDefinition getPopupDefinition() {
    // Cached after the first call; setPopupDefinition replaces the cached value as well as the
    // internal one.
    if (mPopupDefinition == null) {
      mPopupDefinition = PopupDefinition.createFromInternal(mCoreFeatureTable.getPopupDefinition());
    }
    return mPopupDefinition;
  }

  /**
   * Gets whether popups are enabled for this popup source.
   *
   * @return true if popups are enabled; false otherwise.
   */
  @Override
  public boolean isPopupEnabled() {
    return mCoreFeatureTable.isPopupEnabled();
  }

  /**
   * Defines the PopupDefinition to use for this PopupSource.
   *
   * @param definition the popup definition to use for this popup source.
   */
  @Override
  public void setPopupDefinition(PopupDefinition definition) {
    mPopupDefinition = definition;
    // A null definition is passed through as a null internal value, clearing it in the internal
    // table.
    mCoreFeatureTable.setPopupDefinition(definition == null ? null : definition.getInternal());
  }

  /**
   * Sets whether to enable or disable popups for this popup source.
   *
   * @param enabled true if popups should be enabled; false otherwise.
   */
  @Override
  public void setPopupEnabled(boolean enabled) {
    mCoreFeatureTable.setPopupEnabled(enabled);
  }

  /**
   * Asynchronously queries for, and then returns, features in this table based on the given parameters.
   * 
   * @param query the query parameters
   * @return a future for a FeatureQueryResult containing the query results.
   * @see QueryParameters
   */
  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {

    // Check the given parameters.
    Preconditions.checkNotNull(query, "queryParameters");

    // The internal operation starts at once; the future only turns its result element into the
    // public result type.
    return new CoreElementFuture(mCoreFeatureTable.queryFeatures(query.getInternal())) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected FeatureQueryResult getResult(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };
  }

  /**
   * Checks if new features can be added to this table.
   *
   * @return true if new features can be added; false otherwise.
   */
  public boolean canAdd() {
    return mCoreFeatureTable.canAdd();
  }

  /**
   * Checks to see if features in this table can have their geometry edited.
   *
   * @return true if the geometry of features can be edited; false otherwise.
   */
  public boolean canEditGeometry() {
    return mCoreFeatureTable.canEditGeometry();
  }

  /**
   * Checks if the given feature can be deleted from this table.
   *
   * @param feature the feature to check
   * @return true if this feature can be deleted; false otherwise.
   */
  public boolean canDelete(Feature feature) {

    // Check the given parameters.
    Preconditions.checkNotNull(feature, "feature");

    return mCoreFeatureTable.canDelete(feature.getInternal());
  }

  /**
   * Checks if the given feature can be updated in this table.
   *
   * @param feature the feature to check
   * @return true if this feature can be updated; false otherwise.
   */
  public boolean canUpdate(Feature feature) {

    // Check the given parameters.
    Preconditions.checkNotNull(feature, "feature");

    return mCoreFeatureTable.canUpdate(feature.getInternal());
  }

  /**
   * Adds a feature to this table.
   *
   * @param feature feature to add to this table
   * @return a future to add the given Feature to this table
   */
  public ListenableFuture<Void> addFeatureAsync(Feature feature) {

    // Check the given parameters.
    if (feature == null) {
      // Unlike the query methods, the edit methods throw IllegalArgumentException directly rather
      // than going through Preconditions.
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    return new CoreElementFuture(mCoreFeatureTable.addFeature(feature.getInternal())) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Void getResult(CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Adds features to this table.
   *
   * @param features features to add to this table
   * @return a future to add the given features to this table
   */
  public ListenableFuture<Void> addFeaturesAsync(Iterable<Feature> features) {

    // Check the given parameters.
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    // The features are copied into an internal vector that lives only for the length of this call.
    CoreVector coreVector = ListConverter.convert(features, Feature.class);

    // The internal call is made while the vector is still alive; the vector is disposed only after
    // the future has been created.
    ListenableFuture<Void> listenableFuture = new CoreElementFuture(
        mCoreFeatureTable.addFeatures(coreVector)) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Void getResult(CoreElement element) {
        return null;
      }
    };

    // Delete the CoreVector to release the CoreFeatures in the Vector.
    coreVector.dispose();

    return listenableFuture;
  }

  /**
   * Updates the given feature in this table.
   *
   * @param feature the feature to update
   * @return the listenable future
   */
  public ListenableFuture<Void> updateFeatureAsync(Feature feature) {

    // Check the given parameters.
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    // Update the feature in the table.
    CoreElementFuture future = new CoreElementFuture(
        mCoreFeatureTable.updateFeature(feature.getInternal())) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Void getResult(CoreElement element) {
        return null;
      }
    };

    // Don't keep updated attributes around once the update has finished.
    future.addDoneListener(() -> clearFeatureAttributesIfDone(future, feature));
    
    return future;
  }

  private static void clearFeatureAttributesIfDone(CoreElementFuture future, Feature feature) {
    // Guards against clearing while the update is still running, since attributes are only dropped
    // once the future is done.
    if (future.isDone()) {
      feature.clearAttributeMap();
    }
  }

  /**
   * Updates each of the given features in this table.
   *
   * @param features the features to update
   * @return the listenable future
   */
  public ListenableFuture<Void> updateFeaturesAsync(Iterable<Feature> features) {

    // Check the given parameters.
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    // The vector is disposed right after the call, but the listener still holds the original
    // Iterable and walks it again when the update is done.
    CoreVector coreVector = ListConverter.convert(features, Feature.class);

    // Update the features in the table.
    CoreElementFuture future = new CoreElementFuture(
        mCoreFeatureTable.updateFeatures(coreVector)) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Void getResult(CoreElement element) {
        return null;
      }
    };
    
    future.addDoneListener(() -> clearFeaturesAttributesIfDone(future, features));

    // Delete the CoreVector to release the CoreFeatures in the Vector.
    coreVector.dispose();

    return future;
  }

  /**
   * Walks the Iterable a second time, so it must be re-iterable; a one-shot Iterable would leave
   * these features' attribute maps uncleared.
   */
  private static void clearFeaturesAttributesIfDone(CoreElementFuture future, Iterable<Feature> features) {
    if (future.isDone()) {
      for (Feature feature : features) {
        feature.clearAttributeMap();
      }
    }
  }

  /**
   * Removes a feature from this table.
   *
   * @param feature feature to remove from this table
   * @return a future to indicate the status of this asynchronous method
   */
  public ListenableFuture<Void> deleteFeatureAsync(Feature feature) {

    // Check the given parameters.
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    // Delete the feature from this FeatureTable.
    return new CoreElementFuture(mCoreFeatureTable.deleteFeature(feature.getInternal())) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Void getResult(CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Removes features from this table.
   *
   * @param features features to remove from this table
   * @return a future to indicate the status of this asynchronous method
   */
  public ListenableFuture<Void> deleteFeaturesAsync(Iterable<Feature> features) {

    // Check the given parameters.
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    // The vector is disposed as soon as the future exists, the same as for add and update.
    CoreVector coreVector = ListConverter.convert(features, Feature.class);

    ListenableFuture<Void> listenableFuture = new CoreElementFuture(
        mCoreFeatureTable.deleteFeatures(coreVector)) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Void getResult(CoreElement element) {
        return null;
      }
    };

    // Delete the CoreVector to release the CoreFeatures in the Vector.
    coreVector.dispose();

    return listenableFuture;
  }

  /**
   * Creates a feature with the default attributes for the table. The feature is not added to the table.
   *
   * @return newly created feature
   */
  public Feature createFeature() {
    return EnumConverter.convert(mCoreFeatureTable.createFeature());
  }

  /**
   * Creates a feature with the given attributes and geometry. The feature is not added to the table.
   *
   * @param attributes attributes to create feature with.
   * @param geometry geometry to create feature with, or null if none should be set.
   * @return newly created feature
   */
  public Feature createFeature(Map<String, Object> attributes, Geometry geometry) {

    // The attribute map is converted as it is passed in, and no null check is made before the
    // conversion.
    CoreDictionary coreDictionary = ListConverter.convert(attributes, String.class, Object.class);

    // A null geometry is passed through as a null internal geometry, giving a feature with no
    // geometry.
    return EnumConverter.convert(mCoreFeatureTable.createFeature(
        coreDictionary,
        geometry == null ? null : geometry.getInternal()));
  }

  /**
   * Asynchronously queries for statistics based on the given parameters.
   *
   * @param statisticsQueryParameters parameters specifying the statistics query to be performed
   * @return a future for the statistics query result
   */
  public ListenableFuture<StatisticsQueryResult> queryStatisticsAsync(
      final StatisticsQueryParameters statisticsQueryParameters) {

    Preconditions.checkNotNull(statisticsQueryParameters, "statisticsQueryParameters");

    return new CoreElementFuture(
        mCoreFeatureTable.queryStatistics(statisticsQueryParameters.getInternal())) {

      protected StatisticsQueryResult getResult(CoreElement element) {
        return StatisticsQueryResult.createFromInternal(element.getStatisticsQueryResult());
      }

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }
    };
  }

  /**
   * Asynchronously queries for the number of features in the table that match the given parameters. Only the count is
   * returned, not the features.
   * 
   * @param query a {@link QueryParameters}.
   * @return a future for the feature count
   */
  public ListenableFuture<Long> queryFeatureCountAsync(QueryParameters query) {

    // Check the given parameters.
    Preconditions.checkNotNull(query, "queryParameters");

    return new CoreElementFuture(
        mCoreFeatureTable.queryFeatureCount(query.getInternal())) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Long getResult(CoreElement element) {
        // The count comes back from the internal element as a 64-bit value and is boxed into a
        // Long.
        return element.getInt64();
      }
    };
  }

  /**
   * Asynchronously queries for the extent of the features in the table that match the given parameters.
   *
   * @param query a {@link QueryParameters}
   * @return a future for the extent
   */
  public ListenableFuture<Envelope> queryExtentAsync(QueryParameters query) {

    // Check the given parameters.
    Preconditions.checkNotNull(query, "queryParameters");

    return new CoreElementFuture(
        mCoreFeatureTable.queryExtent(query.getInternal())) {

      @Override
      protected Object convertElement(CoreElement element) {
        return getResult(element);
      }

      protected Envelope getResult(CoreElement element) {
        // The result element holds a geometry, and only its extent is returned.
        return Envelope.createFromInternal(element.getGeometry().getExtent());
      }
    };
  }

  /**
   * Checks if this table's geometry has Z values.
   * 
   * @return true if the geometry has Z values; false otherwise.
   */
  public boolean hasZ() {
    return mCoreFeatureTable.hasZ();
  }

  /**
   * Checks if this table's geometry has M values.
   * 
   * @return true if the geometry has M values; false otherwise.
   */
  public boolean hasM() {
    return mCoreFeatureTable.hasM();
  }

  /**
   * Gives a name to this FeatureTable.
   * 
   * @param displayName the name to give this table
   */
  public void setDisplayName(String displayName) {
    mCoreFeatureTable.setDisplayName(displayName);
  }

  /**
   * Gets the name of this FeatureTable.
   * 
   * @return the name of this table
   */
  public String getDisplayName() {
    return mCoreFeatureTable.getDisplayName();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Handles a request raised by the internal table.
   *
   * @param coreRequest the incoming request
   * @return the future handling the request, or null if it is not handled
   */
  protected abstract ListenableFuture<?> onRequestRequired(CoreRequest coreRequest);

  /**
   * @ignore
   */
  public CoreFeatureTable getInternal() {
    return mCoreFeatureTable;
  }
}
