package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.content.LayerContentInner;
import com.esri.arcgisruntime.internal.events.runners.ListenerRunner;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredCallback;
import com.esri.arcgisruntime.internal.jni.VisibilityListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract base class for all layers.
 */
public abstract class Layer implements LayerContent, Loadable {

  /**
   * Core object backing this layer.
   */
  protected final CoreLayer mCoreLayer;
  /**
   * Allows the Loadable implementation in this class to delegate to a common code path which is shared with all other
   * loadable types via composition/delegation.
   */
  private final LoadableInner mLoadableInner;
  /**
   * Allows the LayerContent implementation in this class to delegate to a common code path which is shared with all
   * other layer types via composition/delegation.
   */
  private final LayerContentInner mLayerContentInner;
  /**
   * Subclasses may set this in their constructors. If it is still null, getItem reads it from the
   * core layer on first call.
   */
  protected Item mItem;
  /**
   * Passed to each PendingRequest, which keeps its in-flight requests here.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  /**
   * Copy-on-write lets dispatch iterate while listeners are added or removed, without a concurrent
   * modification error.
   */
  private final List<ListenerRunner<VisibilityChangedListener, VisibilityChangedEvent>> mVisibilityListenerRunners
      = new CopyOnWriteArrayList<>();
  /**
   * Cached on first read. Later changes in the core layer are not picked up.
   */
  private SpatialReference mSpatialReference;
  /**
   * Cached on first read, like the spatial reference.
   */
  private Envelope mFullExtent;

  /**
   * Initializes a layer by setting the Java wrapper for the core layer class and by registering a callback to make
   * network requests.
   *
   * @param coreLayer the core layer on which to initialize the layer
   */
  protected Layer(CoreLayer coreLayer) {

    mCoreLayer = coreLayer;
    // Every network request the core layer needs is routed to the subclass through
    // onRequestRequired.
    mLoadableInner = new LoadableInner(this, coreLayer, new RequestRequiredCallback() {
      @Override
      public void requestRequired(CoreRequest coreRequest) {
        // the subtype implements the request and returns it to us as a future
        ListenableFuture<?> future = onRequestRequired(coreRequest);

        // A null future means the subclass will not serve the request, so the core request is
        // closed here and not left waiting.
        if (future == null) {
          coreRequest.finishWithoutResponse();
        } else {
          // Tracks the future until it completes and then hands the result to the core request.
          new PendingRequest(coreRequest, future, mPendingRequests).start();
        }
      }
    });
    // Built after the loadable helper, and from the same core layer.
    mLayerContentInner = new LayerContentInner(this, coreLayer);

    // Lets subclasses run code after loading completes, whether it succeeds or fails.
    mLoadableInner.addInternalDoneLoadingListener(new Runnable() {
      @Override
      public void run() {

        onDoneLoadingInternal();
      }
    });

    // The core layer reports visibility changes through this listener
    coreLayer.setVisibilityListener((VisibilityListener) visible -> notifyVisibilityChanged(visible));
  }

  /**
   * An event is created only when there are listeners. The visible flag is not stored in the
   * event, so listeners must query isVisible.
   */
  private void notifyVisibilityChanged(boolean visible) {

    if (!mVisibilityListenerRunners.isEmpty()) {
      VisibilityChangedEvent visibilityChangedEvent = new VisibilityChangedEvent(this);

      for (ListenerRunner<VisibilityChangedListener, VisibilityChangedEvent> runner
          : mVisibilityListenerRunners) {
        runner.dispatch(visibilityChangedEvent);
      }
    }
  }

  /**
   * Returns the layer's attribution.
   *
   * @return Attribution String
   */
  public String getAttribution() {

    return mCoreLayer.getAttribution();
  }

  /**
   * Returns the description of the layer.
   *
   * @return Description of the layer
   */
  public String getDescription() {

    return mCoreLayer.getDescription();
  }

  /**
   * Sets the description of the Layer.
   *
   * @param description description of the layer
   */
  public void setDescription(String description) {

    mCoreLayer.setDescription(description);
  }

  /**
   * Returns the layer's full extent.
   *
   * @return Layer extent
   */
  public Envelope getFullExtent() {

    // Computed lazily and cached for the lifetime of the wrapper.
    if (mFullExtent == null) {
      mFullExtent = Envelope.createFromInternal(mCoreLayer.getFullExtent());
    }
    return mFullExtent;
  }

  /**
   * Returns the id of the Layer.
   *
   * @return ID of the layer
   */
  public String getId() {

    return mCoreLayer.getId();
  }

  /**
   * Sets the layer ID.
   *
   * @param layerId the id value for the layer
   */
  public void setId(String layerId) {
    // A null id is rejected. An empty id is passed through to the core layer.
    Preconditions.checkNotNull(layerId, "id");
    mCoreLayer.setId(layerId);
  }

  /**
   * Returns whether this layer can be queried for information about the features at a geographic location.
   *
   * @return True if the layer can be queried for information about the Features at a geographic location
   */
  public boolean isIdentifyEnabled() {

    return mCoreLayer.isIdentifyEnabled();
  }

  /**
   * Gets the source item for this layer.
   *
   * @return source item for this layer, or null if it is not based on an item
   */
  public Item getItem() {
    // Lazily filled from the core layer when no item was set at construction, and may remain null.
    if (mItem == null) {
      mItem = EnumConverter.toItem(mCoreLayer.getItem());
    }
    return mItem;
  }

  /**
   * Gets the maximum scale of this layer.
   *
   * @return maximum scale
   */
  public double getMaxScale() {

    return mCoreLayer.getMaxScale();
  }

  /**
   * Sets the maximum scale of this layer.
   *
   * @param maxScale maximum scale
   */
  public void setMaxScale(double maxScale) {

    mCoreLayer.setMaxScale(maxScale);
  }

  /**
   * Gets the minimum scale of this layer.
   *
   * @return minimum scale
   */
  public double getMinScale() {

    return mCoreLayer.getMinScale();
  }

  /**
   * Sets the minimum scale of this layer.
   *
   * @param minScale minimum scale
   */
  public void setMinScale(double minScale) {

    mCoreLayer.setMinScale(minScale);
  }

  /**
   * Returns the name of the Layer.
   *
   * @return Name of the layer
   */
  @Override
  public String getName() {

    return mLayerContentInner.getName();
  }

  /**
   * Sets the name of the Layer.
   *
   * @param name name of the Layer
   */
  public void setName(String name) {

    mCoreLayer.setName(name);
  }

  /**
   * Returns the layer's opacity.
   *
   * @return Layer opacity
   */
  public float getOpacity() {

    return mCoreLayer.getOpacity();
  }

  /**
   * Sets the layer's opacity.
   *
   * @param opacity Layer opacity
   */
  public void setOpacity(float opacity) {

    mCoreLayer.setOpacity(opacity);
  }

  /**
   * Returns the spatial reference of the layer.
   *
   * @return Layer spatial reference
   */
  public SpatialReference getSpatialReference() {

    // Converted once and reused on later calls.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreLayer.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Register a listener that will be called when the visibility state changes.
   *
   * @param listener listener to add
   */
  public void addVisibilityChangedListener(VisibilityChangedListener listener) {

    // A null listener is rejected here, before it is wrapped.
    Preconditions.checkNotNull(listener, "listener");

    // Each listener is stored inside a runner, and dispatch calls the listener through that
    // runner.
    mVisibilityListenerRunners.add(new ListenerRunner<VisibilityChangedListener, VisibilityChangedEvent>(listener) {
      @Override
      protected void invokeListener(VisibilityChangedEvent event) {
        listener.visibilityChanged(event);
      }
    });
  }

  /**
   * Remove a visibility listener.
   *
   * @param listener listener to remove
   */
  public void removeVisibilityChangedListener(VisibilityChangedListener listener) {

    // Any in-progress notifications should continue iterating over unmodified lists. The runner
    // that wraps the listener is the one removed.
    ListenerRunner.remove(mVisibilityListenerRunners, listener);
  }

  /**
   * Specifies whether the visibility of the layer can be changed.
   *
   * @return true if the layer visibility can be changed
   */
  @Override
  public boolean canChangeVisibility() {

    return mLayerContentInner.canChangeVisibility();
  }

  /**
   * Specifies whether the LayerContent is visible.
   *
   * @return True if the LayerContent is visible, false if it is not visible
   */
  @Override
  public boolean isVisible() {

    return mLayerContentInner.isVisible();
  }

  /**
   * Specifies whether the LayerContent is visible.
   *
   * @param visible whether this LayerContent should be visible
   */
  @Override
  public void setVisible(boolean visible) {

    mLayerContentInner.setVisible(visible);
  }

  /**
   * Determines if this LayerContent is visible at a particular scale.
   *
   * @param scale the map scale for which the check should be performed
   * @return true if the LayerContent is visible at the specified scale; false if it is not visible
   */
  @Override
  public boolean isVisibleAtScale(double scale) {

    return mLayerContentInner.isVisibleAtScale(scale);
  }

  /**
   * Specifies whether the LayerContent can be displayed in the legend of the MapView/SceneView.
   *
   * @return True if the LayerContent can be displayed in the legend of the MapView/SceneView; false if it cannot be
   * displayed
   */
  @Override
  public boolean canShowInLegend() {

    return mLayerContentInner.canShowInLegend();
  }

  /**
   * Specifies whether the LayerContent can be displayed in the legend of the MapView/SceneView.
   *
   * @param canShowInLegend true if the LayerContent can be displayed in the legend of the MapView/SceneView; false if
   * it cannot be displayed
   */
  @Override
  public void setCanShowInLegend(boolean canShowInLegend) {

    mLayerContentInner.setCanShowInLegend(canShowInLegend);
  }

  /**
   * Gets the sublayer contents of this layer.
   *
   * @return a collection with the sublayer contents.
   */
  @Override
  public ListenableList<LayerContent> getSubLayerContents() {

    return mLayerContentInner.getSubLayerContents();
  }

  /**
   * Fetches the legend info for this layer.
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {

    return mLayerContentInner.fetchLegendInfosAsync();
  }

  /**
   * Current load status of this object.
   */
  @Override
  public LoadStatus getLoadStatus() {

    return mLoadableInner.getLoadStatus();
  }

  /**
   * The error that occurred during loading, if any.
   */
  @Override
  public ArcGISRuntimeException getLoadError() {

    return mLoadableInner.getLoadError();
  }

  /**
   * Starts loading this layer.
   */
  @Override
  public void loadAsync() {

    mLoadableInner.loadAsync();
  }

  /**
   * Retries loading of the object.
   */
  @Override
  public void retryLoadAsync() {

    mLoadableInner.retryLoadAsync();
  }

  /**
   * Cancels loading of the layer.
   */
  @Override
  public void cancelLoad() {

    mLoadableInner.cancelLoad();
  }

  /**
   * Adds a handler that is called when this {@link Loadable} reaches a completion state, either {@link
   * LoadStatus#LOADED} or {@link LoadStatus#FAILED_TO_LOAD}.
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {

    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Removes the specified handler from the collection of loaded completion handlers.
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {

    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Adds an handler that will be called when the LoadStatus property changes.
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {

    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Removes an handler to be called when the LoadStatus property changes.
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {

    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Called when loading has finished. Subclasses can override this method to run code once the load has finished.
   */
  protected void onDoneLoadingInternal() {

  }

  /**
   * Obtains the wrapped internal SDK object.
   *
   * @return the core SDK object that backs this wrapper
   */
  public CoreLayer getInternal() {

    return mCoreLayer;
  }

  /**
   * Handles a request from the core layer. Returns a future for the response, or null if there is nothing to do.
   */
  protected abstract ListenableFuture<?> onRequestRequired(CoreRequest request);
}
