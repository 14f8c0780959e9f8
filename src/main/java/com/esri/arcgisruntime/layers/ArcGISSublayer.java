package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSublayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RemoteRequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for sublayers of ArcGIS map service layers.
 */
public abstract class ArcGISSublayer implements RemoteResource, LayerContent, Loadable, PopupSource {

  /**
   * Wrapped native sublayer; every getter that isn't cached below reads from it on each call, so
   * values always reflect the native state.
   */
  private final CoreArcGISSublayer mCoreArcGISSublayer;
  private final LoadableInner mLoadableInner;
  private final com.esri.arcgisruntime.internal.layers.LayerContentInner mLayerContentInner;
  private final SublayerList mSublayers;

  /**
   * Requests handed back by the load listener that are still in flight. The list is passed to each
   * PendingRequest, which manages its own entry.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();

  /**
   * Lazily built wrappers for native values. Each is created once on first access and reused after
   * that, so the same instance is returned on later calls.
   */
  private ArcGISMapServiceSublayerInfo mArcGISMapServiceSublayerInfo;
  private Renderer mRenderer;
  private PopupDefinition mPopupDefinition;

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Creates an ArcGIS sublayer from an existing core instance.
   */
  protected ArcGISSublayer(CoreArcGISSublayer coreArcGISSublayer) {

    mCoreArcGISSublayer = coreArcGISSublayer;
    // When the native side needs a request served during loading, dispatchRequest is tried first.
    // If it gives no future, the request is reported as unhandled so the native side is not left
    // waiting.
    mLoadableInner = new LoadableInner(this, mCoreArcGISSublayer, new CoreRequestRequiredListener() {
      @Override
      public void requestRequired(final CoreRequest request) {
        // dispatchRequest returns null both for request types it cannot serve and when it has
        // already reported a failure through notifyCompleted. In the failure case notifyUnhandled
        // is also called.
        ListenableFuture<?> future = dispatchRequest(request);
        // No future means the request could not be handled
        if (future == null) {
          request.notifyUnhandled();
        } else {
          new PendingRequest(request, future, mPendingRequests).start();
        }
      }
    });
    mLayerContentInner = new com.esri.arcgisruntime.internal.layers.LayerContentInner(this, mCoreArcGISSublayer);
    // Child sublayers are wrapped from the native list once, at construction.
    mSublayers = new SublayerList(mCoreArcGISSublayer.getSublayers());
  }

  /**
   * Gets the id of the sublayer.
   *
   * @return id of the sublayer.
   */
  public long getId() {

    return mCoreArcGISSublayer.getId();
  }

  /**
   * Gets a collection of ArcGISSublayers one level below this ArcGISSublayer.
   *
   * @return a collection of ArcGISSublayers one level below this ArcGISSublayer.
   */
  public ListenableList<ArcGISSublayer> getSublayers() {

    return mSublayers;
  }

  /**
   * Gets the minimum scale of the sublayer.
   *
   * @return the minimum scale of this sublayer.
   */
  public double getMinScale() {

    return mCoreArcGISSublayer.getMinScale();
  }

  /**
   * Gets the maximum scale of the sublayer.
   *
   * @return the maximum scale of this sublayer.
   */
  public double getMaxScale() {

    return mCoreArcGISSublayer.getMaxScale();
  }

  /**
   * Gets the definition expression of the sublayer.
   *
   * @return a string containing the sublayer's definition expression
   */
  public String getDefinitionExpression() {

    return mCoreArcGISSublayer.getDefinitionExpression();
  }

  /**
   * Gets the metadata containing information about the sublayer.
   *
   * @return metadata containing information about the sublayer
   */
  public ArcGISMapServiceSublayerInfo getMapServiceSublayerInfo() {

    // Cached after the first call. A null result from createFromInternal is not cached, so the
    // conversion is retried on the next call.
    if (mArcGISMapServiceSublayerInfo == null) {
      mArcGISMapServiceSublayerInfo = ArcGISMapServiceSublayerInfo
          .createFromInternal(mCoreArcGISSublayer.getMapServiceSublayerInfo());
    }
    return mArcGISMapServiceSublayerInfo;
  }

  /**
   * Gets the opacity of the sublayer.
   *
   * @return the opacity of the sublayer
   */
  public float getOpacity() {

    return mCoreArcGISSublayer.getOpacity();
  }

  /**
   * Gets the renderer describing the visual style applied to features from this sublayer.
   *
   * @return renderer
   */
  public Renderer getRenderer() {

    if (mRenderer == null) {
      // The cached renderer shadows the native one. Once a value is set through setRenderer, this
      // getter returns it without consulting the native object.
      mRenderer = EnumConverter.toRenderer(mCoreArcGISSublayer.getRenderer());
    }
    return mRenderer;
  }

  /**
   * Set the renderer describing the visual style applied to features for dynamic sublayer rendering.
   *
   * @param renderer used to describe the visual style applied to features for dynamic sublayer rendering.
   */
  protected void setRenderer(Renderer renderer) {

    // Only the Java-side cache is changed here; the native sublayer's renderer is not updated by
    // this method.
    mRenderer = renderer;
  }

  /**
   * Gets whether the sublayer's symbols should scale as the map scales.
   *
   * @return true if symbols should scale
   */
  public boolean canScaleSymbols() {

    return mCoreArcGISSublayer.canScaleSymbols();
  }

  /**
   * Gets whether labels are enabled for this sublayer.
   *
   * @return true if labels are enabled
   */
  public boolean isLabelsEnabled() {

    return mCoreArcGISSublayer.getLabelsEnabled();
  }

  /**
   * Gets the name of the sublayer.
   *
   * @return name of the sublayer
   */
  @Override
  public String getName() {

    return mCoreArcGISSublayer.getName();
  }

  /**
   * Gets the definition that defines how the popup should be laid out for this sublayer.
   *
   * @return sublayer popup definition
   */
  @Override
  public PopupDefinition getPopupDefinition() {
    if (mPopupDefinition == null) {
      mPopupDefinition = PopupDefinition.createFromInternal(mCoreArcGISSublayer.getPopupDefinition());
    }
    return mPopupDefinition;
  }

  /**
   * Sets the definition that defines how the popup should be laid out for this sublayer.
   *
   * @param popupDefinition The popup definition
   */
  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) {
    // The native object is updated first and the cache second, so getPopupDefinition returns the
    // instance passed in. Passing null clears both.
    mCoreArcGISSublayer.setPopupDefinition(popupDefinition == null ? null : popupDefinition.getInternal());
    mPopupDefinition = popupDefinition;
  }

  /**
   * Gets whether popups are enabled for this sublayer.
   *
   * @return true if popups are enabled
   */
  @Override
  public boolean isPopupEnabled() {
    return mCoreArcGISSublayer.getPopupEnabled();
  }

  /**
   * Sets whether popups are enabled for this sublayer.
   *
   * @param popupEnabled whether the sublayer is to have popups enabled
   */
  @Override
  public void setPopupEnabled(boolean popupEnabled) {
    mCoreArcGISSublayer.setPopupEnabled(popupEnabled);
  }

  /**
   * Gets whether the sublayer contents are visible.
   *
   * @return true if the layer contents are visible
   */
  @Override
  public boolean isVisible() {
    return mLayerContentInner.isVisible();
  }

  /**
   * Sets the layer's visibility.
   *
   * @param visibility a boolean to set the visibility of the layer
   */
  @Override
  public void setVisible(boolean visibility) {
    mLayerContentInner.setVisible(visibility);
  }

  /**
   * Fetches the legend for the sublayer content asynchronously.
   *
   * @return a future providing the list of legend info objects
   * @see ListenableFuture
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return mLayerContentInner.fetchLegendInfosAsync();
  }

  /**
   * Returns true if the sublayer can show legend, false otherwise.
   *
   * @return true if the sublayer can show legend
   */
  @Override
  public boolean canShowInLegend() {
    return mLayerContentInner.canShowInLegend();
  }

  /**
   * Sets the property that determines whether the sublayer displays legend information.
   *
   * @param canShowInLegend whether the sublayer can show in legend
   */
  @Override
  public void setCanShowInLegend(boolean canShowInLegend) {
    mLayerContentInner.setCanShowInLegend(canShowInLegend);
  }

  /**
   * A list of sublayers.
   *
   * @return a list of sublayers
   */
  @Override
  public ListenableList<LayerContent> getSubLayerContents() {
    return mLayerContentInner.getSubLayerContents();
  }

  /**
   * Tests if the sublayer is visible at the specified scale.
   *
   * @param scale the scale at which to perform the test.
   * @return true if the sublayer is visible at the specified scale, false otherwise.
   */
  @Override
  public boolean isVisibleAtScale(double scale) {
    return mLayerContentInner.isVisibleAtScale(scale);
  }

  /**
   * Returns whether visibility can be changed via the {@link #setVisible(boolean)} method.
   *
   * @return true if visibility can be changed
   */
  @Override
  public boolean canChangeVisibility() {
    return mLayerContentInner.canChangeVisibility();
  }

  /**
   * Returns the load status of this sublayer.
   *
   * @return the load status
   */
  @Override
  public LoadStatus getLoadStatus() {

    return mLoadableInner.getLoadStatus();
  }

  /**
   * If {@link #getLoadStatus()} is {@link LoadStatus#FAILED_TO_LOAD} then this provides detailed information
   * about why the load failed.
   *
   * @return detailed error information, otherwise null
   */
  @Override
  public ArcGISRuntimeException getLoadError() {

    return mLoadableInner.getLoadError();
  }

  /**
   * Starts an asynchronous load operation.
   */
  @Override
  public void loadAsync() {

    mLoadableInner.loadAsync();
  }

  /**
   * Retries loading the sublayer.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Cancels any load operation that is in-flight.
   */
  @Override
  public void cancelLoad() {

    mLoadableInner.cancelLoad();
  }

  /**
   * Adds a {@link java.lang.Runnable} to be called once the Sublayer has finished loading.
   *
   * @param runnable The runnable that is called.
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable) {

    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * Removes the Runnable, previously added using {@code addDoneLoadingListener(Runnable)}, from the list of runnables
   * to be called.
   *
   * @param listener The listener to remove
   * @return true if the listener was removed otherwise false
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {

    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Adds a LoadStatusChangedListener to be notified when the {@code LoadStatus} changes.
   *
   * @param listener The listener to call
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {

    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Removes the LoadStatusChangedListener that was previously added, so it is no longer called when the
   * {@code LoadStatus} changes.
   *
   * @param listener The listener to remove
   * @return true if the listener was removed
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {

    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Sets the credentials to be used to authenticate with the server.
   *
   * @param credential credentials to be used to authenticate with the server
   */
  @Override
  public void setCredential(Credential credential) {

    mCredential = credential;
  }

  /**
   * Returns the credential used to authenticate requests made to the resource.
   *
   * @return a Credential object
   */
  @Override
  public Credential getCredential() {

    return mCredential;
  }

  /**
   * Configures how HTTP requests are made when loading this object.
   *
   * @param requestConfiguration the settings to use for network requests
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {

    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Returns the configuration of how HTTP requests are made when loading this object.
   *
   * @return the settings to use for network requests
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {

    return mRequestConfiguration;
  }

  /**
   * Returns the URI of the resource.
   *
   * @return the URI
   */
  @Override
  public String getUri() {
    // getMapServiceSublayerInfo is called for its side effect of filling the cached field, which
    // is then read directly. The URI is null when no sublayer info is available.
    return getMapServiceSublayerInfo() == null ? null : mArcGISMapServiceSublayerInfo.getUrl();
  }

  /**
   * Returns the core instance.
   *
   * @return the core instance
   */
  public CoreArcGISSublayer getInternal() {
    return mCoreArcGISSublayer;
  }

  /**
   * Used by subclass copy methods to carry over credential and request configuration as copies, so
   * the source and the copy do not share mutable settings. Null values stay null.
   */
  protected void copyTo(ArcGISSublayer copy) {
    copy.mCredential = mCredential == null ? null : mCredential.copy();
    copy.mRequestConfiguration = mRequestConfiguration != null ? mRequestConfiguration.copy() : null;
  }

  /**
   * Only load requests are served here; any other type throws, and the exception is caught below.
   * In that case the request is completed with the error and null is returned.
   */
  private ListenableFuture<?> dispatchRequest(CoreRequest request) {
    ListenableFuture<?> future = null;
    try {
      switch (request.getRequestType()) {
        case LOADREQUEST:
          future = RemoteRequestHandler.handle(request, this);
          break;
        default:
          // Caught by the surrounding catch and turned into a failed completion of the request.
          throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // Notify the request has failed
      request.notifyCompleted(null, "", e);
    }
    return future;
  }

  /**
   * Creates a copy of this ArcGISSublayer. The copy will include a copy of the credential and request
   * configuration.
   *
   * @return a copy of the <code>ArcGISSublayer</code>.
   */
  public abstract ArcGISSublayer copy();
}
