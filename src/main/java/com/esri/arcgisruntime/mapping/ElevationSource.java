package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.jni.CoreElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * An ElevationSource is an object containing the infrastructure
 * for accessing terrain elevation data.
 *
 */
public abstract class ElevationSource implements RemoteResource, Loadable {

  /**
   * Requests handed to PendingRequest are tracked here while their futures run, one list per
   * source.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<PendingRequest>();
  private final CoreElevationSource mCoreElevationSource;
  private final LoadableInner mLoadableInner;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  protected ElevationSource(CoreElevationSource coreElevationSource) {
    mCoreElevationSource = coreElevationSource;
    // Each request the core raises is passed to the subclass through createRequestFuture.
    mLoadableInner = new LoadableInner(this, coreElevationSource, new CoreRequestRequiredListener() {
      @Override
      public void requestRequired(CoreRequest coreRequest) {
        ListenableFuture<?> future = createRequestFuture(coreRequest);
        // A null future means the subclass will not serve the request; it is released at once so
        // it does not stay open.
        if (future == null) {
          coreRequest.release();
        } else {
          // Once a future exists, PendingRequest owns the request and its release.
          new PendingRequest(coreRequest, future, mPendingRequests).execute();
        }
      }
    });
  }

  /**
   * Sets the enabled status for the ElevationSource.
   *
   * @param enabled whether or not the {@link ElevationSource} is enabled
   */
  public void setEnabled(boolean enabled) {
    mCoreElevationSource.setEnabled(enabled);
  }

  /**
   * Returns the current enabled status for the ElevationSource.
   */
  public boolean isEnabled() {
    return mCoreElevationSource.isEnabled();
  }

  public CoreElevationSource getInternal() {
    return mCoreElevationSource;
  }

  /**
   * Title associated with the ElevationSource.
   */
  public String getName() {
    return mCoreElevationSource.getName();
  }

  /**
   * Sets the ElevationSource title.
   */
  public void setName(String name) {
    mCoreElevationSource.setName(name);
  }

  /**
   * Returns the current load status.
   *
   * @return the load status
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns an {@link ArcGISRuntimeException} giving more details if the load attempt failed.
   *
   * @return the load error
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * Cancels loading the object.
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Starts loading the object.
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Retries loading this object.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Adds a listener to handle the case where the object asynchronously attempts to load.
   *
   * @param listener the listener
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Removes the specified done listener.
   *
   * @param listener listener to remove
   * 
   * @return false if it wasn't attached
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Adds a {@link LoadStatusChangedListener}.
   *
   * @param listener listener to add
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Removes the specified {@link LoadStatusChangedListener}.
   *
   * @param listener listener to remove
   * 
   * @return false if it wasn't attached
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public Credential getCredential() {
    // Only stored here; any use of it comes from the code that dispatches requests.
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    this.mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    this.mRequestConfiguration = requestConfiguration;
  }

  /**
   * Creates the future that serves a request from the core; null releases the request unhandled.
   */
  abstract ListenableFuture<?> createRequestFuture(CoreRequest coreRequest);
}
