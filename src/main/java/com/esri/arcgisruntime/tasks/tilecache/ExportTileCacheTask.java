package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.concurrent.TaskFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableDelegate;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheRequest;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestFutures;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports a tile cache (TPK) from a map service.
 *
 * <p>The ExportTileCacheTask provides methods for deriving the default
 * {@link ExportTileCacheParameters ExportTileCacheParameters} from the service, estimating
 * the size of the tile cache with {@link EstimateTileCacheSizeJob EstimateTileCacheSizeJob},
 * and exporting a tile cache with {@link ExportTileCacheJob ExportTileCacheJob}.
 */
public final class ExportTileCacheTask implements ApiKeyResource, RemoteResource, Loadable {

  /**
   * Shared message for both area-of-interest checks in this class.
   */
  public static final String MSG_ILLEGAL_AREA_OF_INTEREST = "areaOfInterest must be an Envelope or Polygon";

  private final CoreExportTileCacheTask mCoreExportTileCacheTask;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;
  private final LoadableDelegate mLoadableInner;
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private ArcGISMapServiceInfo mMapServiceInfo;

  private ExportTileCacheTask(CoreExportTileCacheTask coreExportTileCacheTask) {
    mCoreExportTileCacheTask = coreExportTileCacheTask;
    mApiKeyResourceImpl = new ApiKeyResourceImpl(coreExportTileCacheTask);

    // A request that startRequest can't serve returns null; it is cancelled so the core isn't left
    // waiting.
    mLoadableInner = new LoadableDelegate(this, coreExportTileCacheTask, new RequestRequiredListener() {

      @Override
      public void requestRequired(CoreRequest request) {
        ListenableFuture<?> future = startRequest(request);

        // Null here means startRequest already sent the error to the request or the type isn't
        // handled.
        if (future == null) {
          request.cancel();
        } else {
          new PendingRequest(request, future, mPendingRequests).start();
        }
      }
    });
  }

  /**
   * Creates an ExportTileCacheTask for a service described by URL.
   *
   * @param url URL of the service
   */
  public ExportTileCacheTask(String url) {
    this(createCoreExportTileCacheTask(url));
  }

  /**
   * Create the low level core export tile cache task.
   * @param url url
   * @return core export tile cache task
   */
  private static CoreExportTileCacheTask createCoreExportTileCacheTask(String url) {
    // Empty as well as null URLs are rejected before a core task is made.
    Preconditions.checkNotEmpty(url, "url");
    return new CoreExportTileCacheTask(url);
  }

  /**
   * The Credential used for authenticating the connection to the REST service.
   *
   * @return credential
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Sets the credential to use for authenticating the connection to the REST service.
   *
   * @param credential to use for the REST service
   */
  @Override
  public void setCredential(Credential credential) {
    // Kept only on this object; it is copied to each job made after the call, not to jobs made
    // before.
    this.mCredential = credential;
  }

  /**
   * RequestConfiguration used for the connection to the REST service.
   *
   * @return request configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Sets the RequestConfiguration used for the connection to the REST service.
   *
   * @param requestConfiguration request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Like the credential, copied only to jobs created after this call.
    this.mRequestConfiguration = requestConfiguration;
  }

  /**
   * URL to the REST service that this ExportTileCacheTask accesses.
   *
   * @return rest service
   */
  @Override
  public String getUri() {
    return mCoreExportTileCacheTask.getURL();
  }

  /**
   * Map service information for the service accessed through this task.
   *
   * @return map service information
   */
  public ArcGISMapServiceInfo getMapServiceInfo() {
    // Cached on first call; a null result is not cached and will be asked for again.
    if (mMapServiceInfo == null) {
      mMapServiceInfo = ArcGISMapServiceInfo.createFromInternal((mCoreExportTileCacheTask.getMapServiceInfo()));
    }

    return mMapServiceInfo;
  }

  @Deprecated
  public EstimateTileCacheSizeJob estimateTileCacheSizeAsync(
      ExportTileCacheParameters exportTileCacheParameters) {
    // Same behaviour as estimateTileCacheSize.
    Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");

    EstimateTileCacheSizeJob job = EstimateTileCacheSizeJob.createFromInternal(
        mCoreExportTileCacheTask.estimateTileCacheSize(exportTileCacheParameters.getInternal()));
    // The job is null when the core returns null; settings are copied only to a real job.
    if (job != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
    }
    return job;
  }

  /**
   * Returns a job that estimates the size of the tile cache for the given parameters.
   *
   * @param exportTileCacheParameters export cache tile parameters
   * @return an estimate tile cache size job
   */
  public EstimateTileCacheSizeJob estimateTileCacheSize(
      ExportTileCacheParameters exportTileCacheParameters) {
    Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");

    EstimateTileCacheSizeJob job = EstimateTileCacheSizeJob.createFromInternal(
        mCoreExportTileCacheTask.estimateTileCacheSize(exportTileCacheParameters.getInternal()));
    if (job != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
    }
    return job;
  }

  /**
   * Returns an export tile cache job. The file name has to end with ".tpk".
   *
   * @param exportTileCacheParameters export tile cache parameters
   * @param fileNameWithPath           file name with path
   * @return an export tile cache job
   */
  @Deprecated
  public ExportTileCacheJob exportTileCacheAsync(ExportTileCacheParameters exportTileCacheParameters,
      String fileNameWithPath) {
    Preconditions.checkNotNull(fileNameWithPath, "fileNameWithPath");
    Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");
    // Only the deprecated form demands a ".tpk" ending; exportTileCache does not check the file
    // name.
    Preconditions.checkEndsWith(fileNameWithPath, ".tpk", "fileNameWithPath");

    ExportTileCacheJob job = ExportTileCacheJob.createFromInternal(
        mCoreExportTileCacheTask.exportTileCache(exportTileCacheParameters.getInternal(), fileNameWithPath));

    // Besides credential and configuration, the job is given the service URL of this task.
    if (job != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
      job.setUri(mCoreExportTileCacheTask.getURL());
    }

    return job;
  }

  /**
   * Returns an export tile cache job. Default parameters can be created with
   * {@link #createDefaultExportTileCacheParametersAsync(Geometry, double, double)}.
   *
   * @param exportTileCacheParameters export tile cache parameters
   * @param fileNameWithPath           file name with path
   * @return an export tile cache job
   */
  public ExportTileCacheJob exportTileCache(ExportTileCacheParameters exportTileCacheParameters,
      String fileNameWithPath) {
    Preconditions.checkNotNull(fileNameWithPath, "fileNameWithPath");
    Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");

    ExportTileCacheJob job = ExportTileCacheJob.createFromInternal(
        mCoreExportTileCacheTask.exportTileCache(exportTileCacheParameters.getInternal(), fileNameWithPath));

    // The job gets the credential, configuration and URL as they are at this moment.
    if (job != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
      job.setUri(mCoreExportTileCacheTask.getURL());
    }

    return job;
  }

  /**
   * Wraps a core object, or returns null if it is null.
   *
   * @param coreExportTileCacheTask low-level core instance
   * @return high-level instance, or null
   */
  public static ExportTileCacheTask createFromInternal(CoreExportTileCacheTask coreExportTileCacheTask) {
    // A null core task yields null.
    return (coreExportTileCacheTask == null) ? null : new ExportTileCacheTask(
        coreExportTileCacheTask);
  }

  /**
   * Returns a {@link ListenableFuture} that will return the default parameters for exporting tiles.
   *
   * @param areaOfInterest area of interest (extent)
   * @param minScale       min scale
   * @param maxScale       max scale
   * @return listenable future containing default ExportTileCacheParameters
   * @throws IllegalArgumentException if areaOfInterest isn't an Envelope or Polygon
   */
  public ListenableFuture<ExportTileCacheParameters> createDefaultExportTileCacheParametersAsync(
      Geometry areaOfInterest, double minScale, double maxScale) {
    // Unlike the setter on ExportTileCacheParameters, a null area is rejected here.
    Preconditions.checkNotNull(areaOfInterest, "areaOfInterest");
    if (!(areaOfInterest instanceof Envelope) && !(areaOfInterest instanceof Polygon)) {
      throw new IllegalArgumentException(MSG_ILLEGAL_AREA_OF_INTEREST);
    }
    final CoreTask coreTask = mCoreExportTileCacheTask
        .createDefaultExportTileCacheParameters(areaOfInterest.getInternal(), minScale, maxScale);

    // The future turns the core result into an ExportTileCacheParameters wrapper once the core
    // task completes.
    return new TaskFuture(coreTask) {

      protected ExportTileCacheParameters toExportParameters(CoreElement coreElement) {
        return ExportTileCacheParameters.createFromInternal(coreElement.getExportTileCacheParameters());
      }

      @Override
      protected Object convert(CoreElement value) {
        return toExportParameters(value);
      }
    };
  }

  /**
   * Get the API key.
   *
   * @return api key
   */
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * Sets the API key to use.
   *
   * @param APIKey string representation of the API Key.
   */
  @Override
  public void setApiKey(String APIKey) {
    mApiKeyResourceImpl.setApiKey(APIKey);
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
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
   * Starts handling a core request. On failure the error is passed to the request and null is returned.
   *
   * @param coreRequest the request
   * @return the future of the request, or null
   */
  private ListenableFuture<?> startRequest(CoreRequest coreRequest) {
    // Stays null when the request type is not handled or creating the future throws.
    ListenableFuture<?> future = null;

    try {
      // Only export tile cache requests are served; any other type is answered with an error.
      if (coreRequest instanceof CoreExportTileCacheRequest) {
        future = RequestFutures.create(coreRequest, this);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      // The exception is passed back to the core request instead of being thrown to the caller, so
      // the core sees the failure.
      coreRequest.respond(null, "", e);
    }

    return future;
  }

}
