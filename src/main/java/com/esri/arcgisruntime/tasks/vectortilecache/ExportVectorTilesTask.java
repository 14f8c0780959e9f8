package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesTask;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallback;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Loadable} task that exports vector tiles and style resources from a vector tile service.
 */
public final class ExportVectorTilesTask implements ApiKeyResource, RemoteResource, Loadable {

  private final CoreExportVectorTilesTask mCoreExportVectorTilesTask;
  private final LoadableInner mLoadableInner;
  private final com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl mApiKeyResourceImpl;
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private PortalItem mPortalItem;
  private VectorTileSourceInfo mVectorTileSourceInfo;

  public static ExportVectorTilesTask createFromInternal(CoreExportVectorTilesTask coreExportVectorTilesTask) {
    return coreExportVectorTilesTask == null ? null : new ExportVectorTilesTask(coreExportVectorTilesTask);
  }

  private ExportVectorTilesTask(CoreExportVectorTilesTask coreExportVectorTilesTask) {
    mCoreExportVectorTilesTask = coreExportVectorTilesTask;
    mApiKeyResourceImpl = new com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl(mCoreExportVectorTilesTask);
    // The core asks for network work through this callback. If no future can be created the
    // request is finished at once so the core does not wait on it; otherwise the PendingRequest
    // tracks it in mPendingRequests until it completes.
    mLoadableInner = new LoadableInner(this, coreExportVectorTilesTask, new CoreRequestRequiredCallback() {
      @Override
      public void requestRequired(CoreRequest request) {

        ListenableFuture<?> future = createRequestFuture(request);
        if (future == null) {
          request.finish();
        } else {
          new PendingRequest(request, future, mPendingRequests).register();
        }
      }
    });

    // Refreshes the cached portal item whenever the core task reports a change, so getPortalItem
    // does not return a stale wrapper.
    mCoreExportVectorTilesTask.setPortalItemChangedCallback(() -> updatePortalItem());
  }

  /**
   * Creates an ExportVectorTilesTask for an online vector tile service accessed via a URL.
   *
   * @param url of the service to run the task against
   */
  public ExportVectorTilesTask(String url) {
    this(createCoreTaskFromUrl(url));
  }

  /**
   * Validation happens in a static helper because it must run before the this(...) call, which has
   * to be the first statement of the constructor.
   */
  private static CoreExportVectorTilesTask createCoreTaskFromUrl(String url) {
    Preconditions.checkNotEmpty(url, "url");
    return new CoreExportVectorTilesTask(url);
  }

  /**
   * Creates an ExportVectorTilesTask for an online vector tile service accessed via a {@link PortalItem}.
   *
   * @param portalItem of the service to run the task against
   */
  public ExportVectorTilesTask(PortalItem portalItem) {
    this(createCoreTaskFromPortalItem(portalItem));
    // Set after construction so getPortalItem returns the caller's own instance instead of a new
    // wrapper around the core item.
    this.mPortalItem = portalItem;
  }

  private static CoreExportVectorTilesTask createCoreTaskFromPortalItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreExportVectorTilesTask(portalItem.getInternal());
  }

  private void updatePortalItem() {
    mPortalItem = PortalItem.createFromInternal(mCoreExportVectorTilesTask.getPortalItem());
  }

  /**
   * Gets the credential used to access protected resources.
   *
   * @return the credential
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Sets the credential used to authenticate access to the protected resources.
   *
   * @param credential the new value
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Gets the request configuration used when accessing remote resources.
   *
   * @return the request configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Sets the request configuration used when accessing remote resources.
   *
   * @param configuration the new value
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration configuration) {
    mRequestConfiguration = configuration;
  }

  /**
   * Gets the URI of the vector tile service used by this task.
   *
   * @return the URI
   */
  @Override
  public String getUri() {
    return mCoreExportVectorTilesTask.getUri();
  }

  /**
   * Creates default export vector tiles parameters for the given areaOfInterest and maxScale.
   * Default parameters may be modified before being used to create an export job.
   *
   * @param areaOfInterest   the areaOfInterest to export vector tiles for, an Envelope or Polygon
   * @param maxScale         the maximum scale to export
   * @return a future for ExportVectorTilesParameters
   */
  public ListenableFuture<ExportVectorTilesParameters> createDefaultExportVectorTilesParametersAsync(Geometry areaOfInterest,
                                                                                                     double maxScale) {
    // Unlike setAreaOfInterest, null is rejected here; only Envelope and Polygon are accepted.
    final boolean validAreaOfInterest = areaOfInterest != null &&
        ((areaOfInterest instanceof Envelope) || areaOfInterest instanceof Polygon);
    if (!validAreaOfInterest) {
      throw new IllegalArgumentException("areaOfInterest cannot be null and must be an Envelope or Polygon");
    }
    // Zero is accepted as a scale; only negative values throw.
    Preconditions.checkNotNegativeValue(maxScale, "maxScale");

    CoreTask coreTask = mCoreExportVectorTilesTask.createDefaultExportVectorTilesParameters(
        areaOfInterest != null ? areaOfInterest.getInternal() : null, maxScale);
    // The future converts the core element into a parameters wrapper once the core task completes.
    return new CoreTaskFuture(coreTask) {

      @Override
      protected ExportVectorTilesParameters convertResult(CoreElement element) {
        return toParameters(element);
      }

      protected ExportVectorTilesParameters toParameters(CoreElement coreElement) {
        return ExportVectorTilesParameters.createFromInternal(coreElement.getExportVectorTilesParameters());
      }
    };
  }

  /**
   * Creates an ExportVectorTilesJob which exports a vector tile package (vtpk).
   *
   * @param exportVectorTilesParameters specifying the area to export.
   * @param vectorTileCachePath         the filepath to a vector tile package
   * @return ExportVectorTilesJob for exporting the vector tiles
   */
  public ExportVectorTilesJob exportVectorTiles(ExportVectorTilesParameters exportVectorTilesParameters,
                                                String vectorTileCachePath) {
    Preconditions.checkNotNull(exportVectorTilesParameters, "exportVectorTilesParameters");
    Preconditions.checkNotEmpty(vectorTileCachePath, "vectorTileCachePath");
    // The package path must end in .vtpk, so a path such as out.vtpk passes and out.zip throws.
    Preconditions.checkFileExtension(vectorTileCachePath, ".vtpk", "vectorTileCachePath");
    ExportVectorTilesJob exportVectorTilesJob = ExportVectorTilesJob.createFromInternal(
        mCoreExportVectorTilesTask.exportVectorTiles(exportVectorTilesParameters.getInternal(), vectorTileCachePath));
    // Jobs do not inherit the task's credential or request configuration on their own; without
    // this copy a job could not reach a protected service. Settings changed on the task later do
    // not reach jobs that already exist.
    applyJobSettings(exportVectorTilesJob);
    return exportVectorTilesJob;
  }

  /**
   * Creates an ExportVectorTilesJob which exports the style resources to disk.
   *
   * @param itemResourceCachePath the path to which the style resources are written
   * @return ExportVectorTilesJob for exporting the styles
   */
  public ExportVectorTilesJob exportStyleResourceCache(String itemResourceCachePath) {
    // No file extension check here, because this path names the style resource location rather
    // than a package file.
    Preconditions.checkNotEmpty(itemResourceCachePath, "itemResourceCachePath");
    ExportVectorTilesJob exportVectorTilesJob =
        ExportVectorTilesJob.createFromInternal(mCoreExportVectorTilesTask.exportStyleResourceCache(itemResourceCachePath));
    applyJobSettings(exportVectorTilesJob);
    return exportVectorTilesJob;
  }

  /**
   * Creates an ExportVectorTilesJob which exports a vector tile package (vtpk) together with the style resources.
   *
   * @param exportVectorTilesParameters specifying the area to export.
   * @param vectorTileCachePath         the filepath to a vector tile package
   * @param itemResourceCachePath the path to which the style resources are written
   * @return ExportVectorTilesJob for exporting the vector tiles and styles
   */
  public ExportVectorTilesJob exportVectorTiles(ExportVectorTilesParameters exportVectorTilesParameters,
                                                String vectorTileCachePath,
                                                String itemResourceCachePath) {
    Preconditions.checkNotNull(exportVectorTilesParameters, "exportVectorTilesParameters");
    Preconditions.checkNotEmpty(vectorTileCachePath, "vectorTileCachePath");
    Preconditions.checkFileExtension(vectorTileCachePath, ".vtpk", "vectorTileCachePath");
    // Both paths are checked before the core call, so a bad style path fails without any job being
    // created.
    Preconditions.checkNotEmpty(itemResourceCachePath, "itemResourceCachePath");
    ExportVectorTilesJob exportVectorTilesJob = ExportVectorTilesJob.createFromInternal(
        mCoreExportVectorTilesTask.exportVectorTilesAndStyleResources(exportVectorTilesParameters.getInternal(),
            vectorTileCachePath, itemResourceCachePath));
    applyJobSettings(exportVectorTilesJob);
    return exportVectorTilesJob;
  }

  /**
   * Returns whether the service has style resources that can be exported.
   *
   * @return true if style resources are available
   */
  public boolean hasStyleResources() {
    return mCoreExportVectorTilesTask.hasStyleResources();
  }

  /**
   * Gets the vector tile source info.
   *
   * @return the vector tile source info
   */
  public VectorTileSourceInfo getVectorTileSourceInfo() {
    // Wrapped once and cached; a null from the core is retried on the next call.
    if (mVectorTileSourceInfo == null) {
      mVectorTileSourceInfo =
          VectorTileSourceInfo.createFromInternal(mCoreExportVectorTilesTask.getVectorTileSourceInfo());
    }
    return mVectorTileSourceInfo;
  }

  /**
   * Gets the source portal item.
   *
   * @return the portal item
   */
  public PortalItem getPortalItem() {
    // Lazy fallback for the URL constructor and for cases where the change callback has not yet
    // filled the field.
    if (mPortalItem == null) {
      mPortalItem = PortalItem.createFromInternal(mCoreExportVectorTilesTask.getPortalItem());
    }
    return mPortalItem;
  }

  /**
   * Gets the API key used to access the resource service.
   *
   * @return the API key string
   */
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * Sets the API key used to access the resource service.
   *
   * @param apiKey the new value
   */
  @Override
  public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  private void applyJobSettings(ExportVectorTilesJob exportVectorTilesJob) {
    // Null guard because createFromInternal returns null when the core gives back no job.
    if (exportVectorTilesJob != null) {
      exportVectorTilesJob.setCredential(mCredential);
      exportVectorTilesJob.setRequestConfiguration(mRequestConfiguration);
    }
  }


  // Loadable operations.

  /**
   * Gets the load status of the export vector tiles task.
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#getLoadStatus()}</li>
   * </ul>
   *
   * @return the loadable's load status
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns the latest error for load operation.
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#getLoadError()}</li>
   * </ul>
   *
   * @return the loadable's load error
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * Cancels the load of this export vector tiles task.
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#cancelLoad()}</li>
   * </ul>
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Starts an asynchronous load operation for this export vector tiles task.
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#loadAsync()}</li>
   * </ul>
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Starts an asynchronous retry load operation for this export vector tiles task.
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#retryLoadAsync()}</li>
   * </ul>
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Adds a {@link Runnable} to the done loading listeners that will fire when this
   * {@link ExportVectorTilesTask} is done loading.
   *
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#addDoneLoadingListener(Runnable)}</li>
   * </ul>
   *
   * @param runnable to be run when this export vector tile task is done loading
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * Removes a {@link Runnable} from the done loading listeners.
   *
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#removeDoneLoadingListener(Runnable)}</li>
   * </ul>
   *
   * @param runnable to be removed
   * @return {@code true} if successfully removed; {@code false} otherwise.
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  /**
   * Adds a listener whose {@code loadStatusChanged} method will execute when this export vector tiles task's status
   * has changed.
   *
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#addLoadStatusChangedListener(LoadStatusChangedListener)}</li>
   * </ul>
   *
   * @param loadStatusChangedListener the listener to add
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Removes a listener whose {@code loadStatusChanged} method will execute when this export vector tiles task's status
   * has changed.
   *
   * <h6>Limitations</h6>
   * <ul>
   * <li>@see{@link Loadable#removeLoadStatusChangedListener(LoadStatusChangedListener)}</li>
   * </ul>
   *
   * @param loadStatusChangedListener the listener to remove
   * @return {@code true} if successfully removed; {@code false} otherwise
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Returns null only after the failure has been reported to the request through respond, and the
   * caller then finishes the request.
   */
  private ListenableFuture<?> createRequestFuture(CoreRequest request) {

    ListenableFuture<?> future = null;
    try {
      // Only HTTP requests can be run; any other kind reaches the catch block and is answered with
      // an error instead of being thrown to the core.
      if (request instanceof CoreHttpRequest) {
        future = RequestExecutor.execute(request, this);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // report the failure back to the request
      request.respond(null, "", e);
    }

    return future;
  }
}
