/*
 * Wraps a native closest-facility task so it can be built from a service URL, from a geodatabase
 * path and network name, or from a transportation network dataset, and exposes it as a loadable,
 * API-key-aware remote resource. Each public constructor validates its input in a static helper
 * and builds the core task first. It then hands that task to the private constructor, which
 * attaches the API key helper and the loadable helper. Default parameters and solves run as core
 * tasks, and CoreTaskFuture converts their finished elements into API objects. The core asks for
 * requests through a callback held by the loadable helper; these run through handleRequest and
 * RequestExecutor and are tracked as pending requests.
 */
package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityTask;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreResourceRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.RequestRequiredCallback;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ArgumentValidator;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityResult;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one core task for its whole lifetime; the dataset and task info wrappers are made from it
 * on first request and then reused.
 */
public final class ClosestFacilityTask implements ApiKeyResource, RemoteResource, Loadable {

  // The pending requests
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();

  /**
   * Set directly by the dataset constructor; otherwise filled from the core task the first time
   * getTransportationNetworkDataset is called.
   */
  private TransportationNetworkDataset mTransportationNetworkDataset;
  /**
   * Null until getClosestFacilityTaskInfo first runs, then holds the converted core info for every
   * later call.
   */
  private ClosestFacilityTaskInfo mClosestFacilityTaskInfo;
  // The core closest facility task.
  private final CoreClosestFacilityTask mCoreClosestFacilityTask;

  /**
   * Keeps the API key on the core task; getApiKey and setApiKey only forward to it.
   */
  private final ApiKeyResourceImpl mAPIKeyResourceImpl;

  private Credential mCredentials;
  private RequestConfiguration mRequestConfiguration;
  /**
   * Only the URL constructor sets this, so getUri returns null for tasks built from a geodatabase
   * or a dataset.
   */
  private String mUrl;
  private final LoadableInner mLoadableInner;

  /**
   * Creates a ClosestFacilityTask wrapping the given core task.
   *
   * @param coreClosestFacilityTask The Core ClosestFacilityTask
   */
  private ClosestFacilityTask(CoreClosestFacilityTask coreClosestFacilityTask) {
    // Must be assigned before createLoadableInner runs, because that method passes this field to
    // LoadableInner; with the order swapped it would receive null.
    mCoreClosestFacilityTask = coreClosestFacilityTask;
    mAPIKeyResourceImpl = new ApiKeyResourceImpl(mCoreClosestFacilityTask);
    mLoadableInner = createLoadableInner();
  }

  /**
   * Creates a ClosestFacilityTask from the specified service url.
   *
   * @param coreClosestFacilityTask The CoreClosestFacilityTask url
   */
  public ClosestFacilityTask(String coreClosestFacilityTask) {
    // The static helper runs before the private constructor, so the URL is validated before any
    // core task exists.
    this(createCoreTaskFromUrl(coreClosestFacilityTask));
    mUrl = coreClosestFacilityTask;
  }

  /**
   * Creates a ClosestFacilityTask from the specified geodatabase and network.
   *
   * @param gdbPath the geodatabase path
   * @param networkName the network name
   */
  public ClosestFacilityTask(String gdbPath, String networkName) {
    this(createCoreTaskFromGeodatabase(gdbPath, networkName));
  }

  /**
   * Creates a ClosestFacilityTask from the specified transportation network dataset.
   *
   * @param transportationNetworkDataset the network dataset
   */
  public ClosestFacilityTask(TransportationNetworkDataset transportationNetworkDataset) {
    this(createCoreTaskFromDataset(transportationNetworkDataset));
    // Keeps the caller's dataset so getTransportationNetworkDataset returns this same object
    // without asking the core task.
    mTransportationNetworkDataset = transportationNetworkDataset;
  }

  private static CoreClosestFacilityTask createCoreTaskFromUrl(String url) {
    ArgumentValidator.validate(url, "url");
    return new CoreClosestFacilityTask(url);
  }

  private static CoreClosestFacilityTask createCoreTaskFromGeodatabase(String gdbPath,
                                                                       String networkName) {
    ArgumentValidator.validate(gdbPath, "geodatabasePath");
    ArgumentValidator.validate(networkName, "networkName");
    return new CoreClosestFacilityTask(gdbPath, networkName);
  }

  private static CoreClosestFacilityTask createCoreTaskFromDataset(
      TransportationNetworkDataset dataset) {
    ArgumentValidator.validate(dataset, "dataset");
    return new CoreClosestFacilityTask(dataset.getInternal());
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    // Forwarded straight to the core task; this wrapper keeps no reference to the provider.
    mCoreClosestFacilityTask.setResourceProvider(resourceProvider);
  }

  public ClosestFacilityTaskInfo getClosestFacilityTaskInfo() {
    // The null check makes the core info convert only once; each later call returns the same
    // wrapper.
    if (mClosestFacilityTaskInfo == null) {
      mClosestFacilityTaskInfo =
          ClosestFacilityTaskInfo.createFromInternal(mCoreClosestFacilityTask.getClosestFacilityTaskInfo());
    }
    return mClosestFacilityTaskInfo;
  }

  public ListenableFuture<ClosestFacilityParameters> getDefaultParameters() {

    // Each call asks the core for a new task, so default parameters are not cached here.
    CoreTask task = mCoreClosestFacilityTask.createDefaultParameters();

    return new CoreTaskFuture(task) {
      @Override
      protected Object createResult(CoreElement element) {
        // CoreTaskFuture hands over the finished core element, which is turned into a parameters
        // wrapper to complete the future.
        return parseParameters(element);
      }

      protected ClosestFacilityParameters parseParameters(CoreElement element) {
        return ClosestFacilityParameters.createFromInternal(element.getClosestFacilityParameters());
      }
    };
  }

  public ListenableFuture<ClosestFacilityResult> solveClosestFacility(
      ClosestFacilityParameters closestFacilityParameters) {
    // Rejects missing parameters before getInternal is called on them.
    ArgumentValidator.validate(closestFacilityParameters, "closestFacilityParameters");
    CoreTask task =
        mCoreClosestFacilityTask.solveClosestFacility(closestFacilityParameters.getInternal());

    return new CoreTaskFuture(task) {
      @Override
      protected Object createResult(CoreElement element) {
        // The finished element is converted to a ClosestFacilityResult, which becomes the future's
        // value.
        return parseResult(element);
      }

      protected ClosestFacilityResult parseResult(CoreElement element) {
        return ClosestFacilityResult.createFromInternal(element.getClosestFacilityResult());
      }
    };
  }

  public TransportationNetworkDataset getTransportationNetworkDataset() {
    // Only reached when no dataset was given at construction; the core's dataset is wrapped once
    // and kept.
    if (mTransportationNetworkDataset == null) {
      mTransportationNetworkDataset =
          TransportationNetworkDataset.createFromInternal(mCoreClosestFacilityTask.getTransportationNetworkDataset());
    }
    return mTransportationNetworkDataset;
  }

  /**
   * All load state and listeners live in mLoadableInner; these Loadable methods only forward to
   * it.
   */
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
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener l) {
    return mLoadableInner.removeLoadStatusChangedListener(l);
  }

  @Override
  public Credential getCredential() {
    return mCredentials;
  }

  @Override
  public void setCredential(Credential credentials) {
    mCredentials = credentials;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration config) {
    mRequestConfiguration = config;
  }

  @Override
  public String getUri() {
    return mUrl;
  }

  // Executes the supported request types; failures are reported back on the request itself.
  private ListenableFuture<?> handleRequest(CoreRequest request) {

    // Stays null when execution throws or the request type is unsupported, which the callback in
    // createLoadableInner treats as already answered.
    ListenableFuture<?> response = null;

    try {

      if (request instanceof CoreResourceRequest) {
          // Resource and service requests take the same path, with this task passed to
          // RequestExecutor as the remote resource.
          response = RequestExecutor.execute(request, this);
      } else if (request instanceof CoreServiceRequest) {
          response = RequestExecutor.execute(request, this);
      } else {
        // Any other request type fails here and lands in the catch below, so it is answered with
        // an error instead of escaping to the caller.
        throw new UnsupportedOperationException("Not implemented");
      }

    } catch (Exception e) {
      // Answers the request with no data, an empty string and the exception, so the core side sees
      // the failure.
      request.respond(null, "", e);
    }

    return response;
  }

  private LoadableInner createLoadableInner() {
    // The callback's requestRequired receives each request the core needs handled for this task.
    return new LoadableInner(this, mCoreClosestFacilityTask,
        new RequestRequiredCallback() {
          @Override
          public void requestRequired(final CoreRequest request) {
            ListenableFuture<?> response = handleRequest(request);

            // A null response means handleRequest already answered with an error, so the request
            // is only marked complete.
            if (response == null) {
              request.complete();
            } else {
              // Store the pending request and set it to call the result when done
              new PendingRequest(request, response, mPendingRequests).start();
            }
          }
        });
  }

  @Override
  public String getApiKey() {
    return mAPIKeyResourceImpl.getApiKey();
  }

  @Override
  public void setApiKey(String apiKey) {
    mAPIKeyResourceImpl.setApiKey(apiKey);
  }

}
