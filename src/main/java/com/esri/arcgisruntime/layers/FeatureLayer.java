package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.internal.core.CoreElementFuture;
import com.esri.arcgisruntime.internal.core.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreResourceRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.network.NetworkRequest;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.time.TimeAwareImpl;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.ListWrapper;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.NotifyingListWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Wraps a CoreFeatureLayer peer. Each peer has at most one wrapper held in WRAPPER_CACHE, so
 * createFromInternal returns the same FeatureLayer for the same peer. The Java side caches several
 * child objects (table, renderer, label list, JSON maps, scene properties) that are built on first
 * access.
 */
public class FeatureLayer extends Layer implements TimeAware, PopupSource {

  /**
   * Defines the selection mode when performing a selection query.
   */
  public enum SelectionMode {
    ADD, NEW, SUBTRACT
  }

  /**
   * Defines how the feature layer is rendered.
   */
  public enum RenderingMode {
    AUTOMATIC, STATIC, DYNAMIC
  }

  /**
   * The native peer. Every property without a cached field reads and writes straight through to
   * it, so the value always reflects the peer's current state.
   */
  private final CoreFeatureLayer mCoreFeatureLayer;
  private final TimeAwareImpl mTimeAwareImpl;
  /**
   * Not final because it can start as null and be resolved lazily from the peer in
   * getFeatureTable.
   */
  private FeatureTable mFeatureTable;
  private ListWrapper<LabelDefinition> mLabelDefinitions;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private Renderer mRenderer;
  /**
   * Used only when the layer has no feature table. Otherwise the popup definition lives on the
   * table and this field is cleared.
   */
  private PopupDefinition mPopupDefinition;
  private LayerSceneProperties mLayerSceneProperties;

  /**
   * Builds a wrapper for a peer that the cache has not seen, such as one created natively or
   * returned by copy(). The table is resolved from the peer, and the portal item is null, so the
   * constructor reads the item from the peer.
   */
  private static final WrapperCache.Callback<CoreFeatureLayer, FeatureLayer> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreFeatureLayer, FeatureLayer>() {

    @Override
    public FeatureLayer wrap(CoreFeatureLayer coreFeatureLayer) {
      // Passes cache=false because WrapperCache itself records the wrapper it obtains from this
      // callback. Adding it again here would register the peer twice.
      return new FeatureLayer(coreFeatureLayer, EnumConverter.toFeatureTable(coreFeatureLayer.getFeatureTable()), null, false /*cache*/);
    }
  };

  private static final WrapperCache<CoreFeatureLayer, FeatureLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Used by subclasses and the portal-item constructor. The feature table is derived from the peer
   * rather than supplied by the caller.
   */
  protected FeatureLayer(CoreFeatureLayer coreFeatureLayer, PortalItem portalItem, boolean cache) {
    this(coreFeatureLayer, EnumConverter.toFeatureTable(coreFeatureLayer.getFeatureTable()), portalItem, cache);
  }

  private FeatureLayer(CoreFeatureLayer coreFeatureLayer, FeatureTable featureTable, PortalItem portalItem, boolean cache) {
    super(coreFeatureLayer);
    mCoreFeatureLayer = coreFeatureLayer;
    mFeatureTable = featureTable;
    // A null portal item means the caller has none to give, so the item the peer already holds is
    // used. The result may still be null.
    if (portalItem == null) {
      mItem = EnumConverter.toPortalItem(coreFeatureLayer.getPortalItem());
    } else {
      mItem = portalItem;
    }

    // Only wrappers created from the public constructors register themselves. Wrappers made
    // through the cache callback are registered by the cache.
    if (cache) {
      WRAPPER_CACHE.add(this, coreFeatureLayer);
    }

    // Built last so that the time support sees a fully assigned peer and wrapper.
    mTimeAwareImpl = new TimeAwareImpl(this, coreFeatureLayer);
  }

  /**
   * Creates a feature layer with the specified FeatureTable.
   *
   * @param featureTable the table used to construct the feature layer.
   * @throws IllegalArgumentException if the feature table is null.
   */
  public FeatureLayer(FeatureTable featureTable) {
    // The table is passed through so that getFeatureTable returns this exact object rather than a
    // new wrapper of the same peer.
    this(createCoreFeatureLayer(featureTable), featureTable, null, true /*cache*/);
  }

  /**
   * Runs before this(...) so that a null table fails with IllegalArgumentException rather than a
   * NullPointerException from getInternal().
   */
  private static CoreFeatureLayer createCoreFeatureLayer(FeatureTable featureTable) {
    if (featureTable == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "featureTable"));
    }
    CoreFeatureLayer coreFeatureLayer = new CoreFeatureLayer(featureTable.getInternal());
    return coreFeatureLayer;
  }

  /**
   * Creates a feature layer from a portal item.
   *
   * @param portalItem the portal item to use when creating the layer.
   * @param layerID    the layer ID that defines which layer to load within the portal item.
   */
  public FeatureLayer(PortalItem portalItem, long layerID) {
    this(createCoreFeatureLayerFromItem(portalItem, layerID), portalItem, true /*cache*/);
  }

  private static CoreFeatureLayer createCoreFeatureLayerFromItem(PortalItem portalItem, long layerID) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    // layerID selects the sublayer inside the item. It is passed through unchecked, so negative
    // values reach the peer.
    return new CoreFeatureLayer(portalItem.getInternal(), layerID);
  }

  /**
   * Creates a copy of the feature layer.
   *
   * @return a copy of the feature layer.
   */
  public FeatureLayer copy() {
    // The peer makes the copy. The wrapper comes from the cache, which builds a new FeatureLayer
    // for the new peer, so the copy has its own cached fields.
    return createFromInternal((CoreFeatureLayer) mCoreFeatureLayer.copy());
  }

  /**
   * Gets the refresh interval in milliseconds used to refresh the layer's data.
   *
   * @return the interval in milliseconds.
   */
  public long getRefreshInterval() {
    return mCoreFeatureLayer.getRefreshInterval();
  }

  /**
   * Sets the refresh interval in milliseconds used to refresh the layer's data.
   *
   * @param refreshIntervalMilliseconds the interval in milliseconds.
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    // Zero is allowed. Negative values throw before the peer is touched.
    Preconditions.checkNotNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    mCoreFeatureLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  /**
   * Gets the internal peer.
   *
   * @return the internal peer.
   */
  @Override
  public CoreFeatureLayer getInternal() {
    return mCoreFeatureLayer;
  }

  /**
   * Gets the definition expression. A definition expression specifies a filter for the query to be performed on the
   * underlying feature table.
   *
   * @return the definition expression
   */
  public String getDefinitionExpression() {
    return mCoreFeatureLayer.getDefinitionExpression();
  }

  /**
   * Sets a definition expression that can be used to define a filter for the query to be performed on the underlying
   * feature table.
   *
   * @param definitionExpression the definition expression.
   */
  public void setDefinitionExpression(String definitionExpression) {
    mCoreFeatureLayer.setDefinitionExpression(definitionExpression);
  }

  /**
   * When a table exists the table owns the popup definition. The local field is cleared on every
   * read so that it cannot disagree with the table.
   */
  @Override
  public PopupDefinition getPopupDefinition() {
    FeatureTable featureTable = getFeatureTable();
    if (featureTable != null) {
      this.mPopupDefinition = null;
      return featureTable.getPopupDefinition();
    }
    return mPopupDefinition;
  }

  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) {
    // Mirrors the getter. With a table, the definition goes to the table and not to the peer
    // layer. Without one, it is stored locally and on the peer, and null clears it on both.
    FeatureTable featureTable = getFeatureTable();
    if (featureTable != null) {
      this.mPopupDefinition = null;
      featureTable.setPopupDefinition(popupDefinition);
    } else {
      this.mPopupDefinition = popupDefinition;
      CorePopupDefinition corePopup = null;
      if (mPopupDefinition != null) {
        corePopup = mPopupDefinition.getInternal();
      }
      mCoreFeatureLayer.setPopupDefinition(corePopup);
    }
  }

  @Override
  public boolean isPopupEnabled() {
    return mCoreFeatureLayer.isPopupEnabled();
  }

  @Override
  public void setPopupEnabled(boolean popupEnabled) {
    mCoreFeatureLayer.setPopupEnabled(popupEnabled);
  }

  /**
   * Indicates if symbols for this feature layer are scaled or not.
   *
   * @return true if symbols are scaled, false otherwise.
   */
  public boolean isScaleSymbols() {
    return mCoreFeatureLayer.isScaleSymbols();
  }

  /**
   * Specifies if symbols for this feature layer should scale when the viewpoint changes.
   *
   * @param scaleSymbols the flag indicating if symbols are scaled.
   */
  public void setScaleSymbols(boolean scaleSymbols) {
    mCoreFeatureLayer.setScaleSymbols(scaleSymbols);
  }

  /**
   * Sets whether labels on the feature layer are visible or hidden.
   *
   * @param labelsEnabled a flag to set the labels.
   */
  public void setLabelsEnabled(boolean labelsEnabled) {
    mCoreFeatureLayer.setLabelsEnabled(labelsEnabled);
  }

  /**
   * Indicates whether labels on the feature layer are visible or hidden.
   *
   * @return true if labels in this feature layer are visible, false otherwise.
   */
  public boolean isLabelsEnabled() {
    return mCoreFeatureLayer.isLabelsEnabled();
  }

  /**
   * Get the label definitions of the layer.
   */
  public List<LabelDefinition> getLabelDefinitions() {
    // Created once and kept. Any change made through the returned list is pushed back to the peer
    // as a whole list via onListChanged, so callers must edit this list rather than a copy.
    if (mLabelDefinitions == null) {
      mLabelDefinitions = new NotifyingListWrapper<LabelDefinition>(mCoreFeatureLayer.getLabelDefinitions()) {
        @Override
        public void onListChanged() {
          // Sends the complete current core list, not just the change, replacing the peer's label
          // definitions.
          mCoreFeatureLayer.setLabelDefinitions(mLabelDefinitions.getCoreList());
        }
      };
    }
    return mLabelDefinitions;
  }

  /**
   * Gets the feature table for the layer.
   *
   * @return the feature table.
   */
  public FeatureTable getFeatureTable() {
    // If the peer had no table at construction, the lookup is repeated on each call until a
    // non-null table is found. After that the result is fixed.
    if (mFeatureTable == null) {
      mFeatureTable = EnumConverter.toFeatureTable(mCoreFeatureLayer.getFeatureTable());
    }
    return mFeatureTable;
  }

  /**
   * Gets the renderer to draw the layer's features on the map.
   *
   * @return the renderer for this feature layer.
   */
  public Renderer getRenderer() {
    // The cache is filled lazily. resetRenderer clears it so that the next read picks up the
    // peer's default renderer.
    if (mRenderer == null) {
      mRenderer = EnumConverter.toRenderer(mCoreFeatureLayer.getRenderer());
    }
    return mRenderer;
  }

  /**
   * Sets the renderer for this feature layer. Cannot be set to null.
   *
   * @param renderer the renderer.
   * @throws IllegalArgumentException if the renderer is null.
   */
  public void setRenderer(Renderer renderer) {
    // Rejects null so that mRenderer can never be set to null by this method. Only resetRenderer
    // clears it.
    if (renderer == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "renderer"));
    }
    // The peer is updated first. If that throws, the cached renderer is left unchanged.
    mCoreFeatureLayer.setRenderer(renderer.getInternal());
    this.mRenderer = renderer;
  }

  /**
   * Overrides the default selection color.
   *
   * @param selectionInt the color in color int (ARGB) format
   * @deprecated Not supported.
   */
  @Deprecated
  public void setSelectionColor(int selectionInt) {
    mCoreFeatureLayer.setSelectionColor(EnumConverter.toCoreColor(selectionInt));
  }

  /**
   * Returns the layer selection color in ARGB format.
   *
   * @return the selection color in ARGB format
   * @deprecated Not supported.
   */
  @Deprecated
  public int getSelectionColor() {
    return EnumConverter.toColorInt(mCoreFeatureLayer.getSelectionColor());
  }

  /**
   * Returns the width of lines for selected features in this layer.
   *
   * @deprecated Not supported.
   */
  @Deprecated
  public double getSelectionWidth() {
    return mCoreFeatureLayer.getSelectionWidth();
  }


  /**
   * Sets the width of lines for selected features in this layer.
   *
   * @param width the width of the selection lines.
   * @throws IllegalArgumentException if width < 0
   * @deprecated Not supported.
   */
  @Deprecated
  public void setSelectionWidth(double width) {
    // Zero is accepted. Only negative widths are rejected.
    if (width < 0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "width"));
    }

    mCoreFeatureLayer.setSelectionWidth(width);
  }

  /**
   * Gets the currently selected features in the layer.
   */
  public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {

    // The native future yields a generic CoreElement, which is unwrapped into a FeatureQueryResult
    // when the future completes.
    CoreElementFuture<FeatureQueryResult> future = new CoreElementFuture<FeatureQueryResult>(mCoreFeatureLayer.getSelectedFeaturesAsync()) {

      @Override
      protected FeatureQueryResult convertResult(CoreElement result) {
        return toQueryResult(result);
      }

      protected FeatureQueryResult toQueryResult(CoreElement result) {
        return FeatureQueryResult.createFromInternal(result.getFeatureQueryResult());
      }
    };
    return future;
  }

  /**
   * Clears the currently selected features for this layer.
   */
  public void clearSelection() {
    mCoreFeatureLayer.clearSelection();
  }

  /**
   * Resets visibility back to the default values for all features in the layer.
   */
  public void resetFeaturesVisible() {
    mCoreFeatureLayer.resetFeaturesVisible();
  }

  /**
   * Resets the renderer to its default.
   */
  public void resetRenderer() {
    mCoreFeatureLayer.resetRenderer();
    mRenderer = null;
  }

  /**
   * Selects the specified feature geoelement in the feature layer.
   *
   * @param feature the feature to select.
   * @throws IllegalArgumentException if the feature is null.
   */
  public void selectFeature(Feature feature) {
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    mCoreFeatureLayer.selectFeature(feature.getInternal());
  }

  /**
   * Selects the specified feature geoelements in the feature layer.
   *
   * @param features the features to select.
   * @throws IllegalArgumentException if the features are null.
   */
  public void selectFeatures(Iterable<Feature> features) {
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    // The iterable is converted to a native vector before the call. An empty iterable is passed
    // through as an empty vector.
    CoreVector coreVector = ListConverter.toCoreVector(features, Feature.class);
    mCoreFeatureLayer.selectFeatures(coreVector);
  }

  /**
   * Selects features in the table based on the query parameters and selection method.
   *
   * @param query         the query parameters.
   * @param selectionMode the selection mode
   * @return a future of the query result containing only the selected feature geoelements.
   * @throws IllegalArgumentException if the query parameters or selection mode is null.
   */
  public ListenableFuture<FeatureQueryResult> selectFeaturesAsync(QueryParameters query, SelectionMode selectionMode) {
    if (query == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "query"));
    }
    if (selectionMode == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "selectionMode"));
    }

    // Both arguments are checked before the native call is started, so a bad argument never
    // launches a query.
    CoreElementFuture<FeatureQueryResult> future = new CoreElementFuture<FeatureQueryResult>(
        mCoreFeatureLayer.selectFeaturesAsync(query.getInternal(), EnumConverter.toCoreSelectionMode(selectionMode))) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement result) {
        return toQueryResult(result);
      }

      protected FeatureQueryResult toQueryResult(CoreElement result) {
        return FeatureQueryResult.createFromInternal(result.getFeatureQueryResult());
      }
    };
    return future;
  }

  /**
   * Sets whether the geoelement from the given Feature is visible in the map.
   *
   * @param feature   the feature.
   * @param isVisible true to make the geoelement visible in the map, false to hide the geoelement.
   * @throws IllegalArgumentException if the feature is null.
   */
  public void setFeatureVisible(Feature feature, boolean isVisible) {
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    mCoreFeatureLayer.setFeatureVisible(feature.getInternal(), isVisible);
  }

  /**
   * Sets whether the geoelements from the given Features are visible in the map.
   *
   * @param features  the features.
   * @param isVisible true to make the geoelements visible in the map, false to hide the geoelements.
   * @throws IllegalArgumentException if the features are null.
   */
  public void setFeaturesVisible(Iterable<Feature> features, boolean isVisible) {
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    CoreVector coreVector = ListConverter.toCoreVector(features, Feature.class);
    mCoreFeatureLayer.setFeaturesVisible(coreVector, isVisible);
  }

  /**
   * Removes the specified feature from the collection of selected feature geoelements in the feature layer.
   *
   * @param feature the feature.
   * @throws IllegalArgumentException if the feature is null.
   */
  public void unselectFeature(Feature feature) {
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    mCoreFeatureLayer.unselectFeature(feature.getInternal());
  }

  /**
   * Removes the specified features from the collection of selected feature geoelements in the feature layer.
   *
   * @param features the features.
   * @throws IllegalArgumentException if the features are null.
   */
  public void unselectFeatures(Iterable<Feature> features) {
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    CoreVector coreVector = ListConverter.toCoreVector(features, Feature.class);
    mCoreFeatureLayer.unselectFeatures(coreVector);
  }

  /**
   * Returns the rendering mode of the layer.
   */
  public RenderingMode getRenderingMode() {
    return EnumConverter.toRenderingMode(mCoreFeatureLayer.getRenderingMode());
  }

  /**
   * Sets the rendering mode of the layer.
   *
   * @param renderingMode the rendering mode.
   * @throws IllegalArgumentException if the rendering mode is null.
   */
  public void setRenderingMode(RenderingMode renderingMode) {
    // Null is rejected here because the enum conversion needs a value.
    Preconditions.checkNotNull(renderingMode, "renderingMode");
    mCoreFeatureLayer.setRenderingMode(EnumConverter.toCoreRenderingMode(renderingMode));
  }

  /**
   * Gets the scene properties of the feature layer.
   *
   * @return the scene properties for the layer.
   */
  public LayerSceneProperties getSceneProperties() {
    // Wrapped once. Later calls return the same LayerSceneProperties, so changes made through it
    // persist.
    if (mLayerSceneProperties == null) {
      mLayerSceneProperties = LayerSceneProperties.createFromInternal(mCoreFeatureLayer.getSceneProperties());
    }
    return mLayerSceneProperties;
  }

  /**
   * Returns the tiling mode.
   *
   * @return the tiling mode.
   */
  public FeatureTilingMode getTilingMode() {
    return EnumConverter.toFeatureTilingMode(mCoreFeatureLayer.getTilingMode());
  }

  /**
   * Sets the tiling mode.
   *
   * @param tilingMode the tiling mode.
   * @throws IllegalArgumentException if tiling mode is null.
   */
  public void setTilingMode(FeatureTilingMode tilingMode) {
    Preconditions.checkNotNull(tilingMode, "tilingMode");
    mCoreFeatureLayer.setTilingMode(EnumConverter.toCoreFeatureTilingMode(tilingMode));
  }

  /**
   * Gets the full time extent for this layer.
   *
   * @return the full time extent.
   */
  @Override
  public TimeExtent getFullTimeExtent() {
    return mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * Gets the time interval value for this layer.
   *
   * @return the time interval
   */
  @Override
  public TimeValue getTimeInterval() {
    return mTimeAwareImpl.getTimeInterval();
  }

  /**
   * Gets the time offset for this layer.
   *
   * @return the time offset
   */
  @Override
  public TimeValue getTimeOffset() {
    return mTimeAwareImpl.getTimeOffset();
  }

  /**
   * Returns a value indicating whether time filtering is enabled or not.
   *
   * @return true if time filtering is enabled, false otherwise.
   */
  @Override
  public boolean isTimeFilteringEnabled() {
    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * Enables or disables time filtering on the layer.
   *
   * @param isTimeFilteringEnabled enable or disable time filtering.
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean isTimeFilteringEnabled) {
    mTimeAwareImpl.setIsTimeFilteringEnabled(isTimeFilteringEnabled);
  }

  /**
   * Gets a value indicating whether the layer supports time filtering.
   *
   * @return true if time filtering is supported, false otherwise.
   */
  @Override
  public boolean isTimeFilteringSupported() {
    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * Sets the time offset for this layer.
   *
   * @param timeOffset the time offset value.
   */
  @Override
  public void setTimeOffset(TimeValue timeOffset) {
    mTimeAwareImpl.setTimeOffset(timeOffset);
  }

  /**
   * Adds a listener that will be notified when the full time extent of the layer has changed.
   *
   * @param fullTimeExtentChangedListener the listener.
   */
  @Override
  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    mTimeAwareImpl.addFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  /**
   * Removes a listener that is notified when the full time extent of the layer has changed.
   *
   * @param fullTimeExtentChangedListener the listener.
   * @return true if listener is removed, false otherwise.
   */
  @Override
  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    return mTimeAwareImpl.removeFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  /**
   * After loading, the feature table is resolved. This fills mFeatureTable if the peer obtained
   * its table only during load.
   */
  @Override
  protected void onDoneLoadingInternal() {
    super.onDoneLoadingInternal();
    getFeatureTable();
  }

  /**
   * Returns an unmodifiable map containing the unknown JSON properties of this feature layer.
   *
   * @return the unknown JSON properties
   */
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      // Wrapped once and read-only. Both the wrapper and the unmodifiable view are created only on
      // first access.
      mUnknownJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreFeatureLayer.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * Returns an unmodifiable map containing the unsupported JSON properties of this feature layer.
   *
   * @return the unsupported JSON properties
   */
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreFeatureLayer.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  /**
   * Returns the feature layer for the internal peer, creating it if needed.
   *
   * @param coreFeatureLayer the internal peer.
   * @return the feature layer, or null if the internal peer is null.
   */
  public static FeatureLayer createFromInternal(CoreFeatureLayer coreFeatureLayer) {
    // A null peer gives null rather than an exception.
    if (coreFeatureLayer != null) {
      return WRAPPER_CACHE.get(coreFeatureLayer);
    } else {
      return null;
    }
  }

  /**
   * Only service and resource requests are handled. Any other type throws inside the try, so it is
   * reported through the request rather than escaping.
   */
  @Override protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {
    ListenableFuture future = null;
    try {
      if ((coreRequest instanceof CoreServiceRequest) || (coreRequest instanceof CoreResourceRequest)) {
        // The request is made from the URL alone. The other two arguments are passed as null.
        final NetworkRequest fe = new NetworkRequest(coreRequest.getUrl(), null, null);
        future = RequestHandler.executeNetworkRequest(coreRequest, fe);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception ex) {
      // Any failure, including the unsupported type, is handed to the core request as its response
      // error. The method then returns null.
      coreRequest.setResponse(null, "", ex);
    }
    return future;
  }
}
