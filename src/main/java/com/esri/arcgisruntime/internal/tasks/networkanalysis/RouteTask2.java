/*
 * Wraps a native route task so it can be built from a service URL, from a database path and
 * network name, or from a transportation network dataset, and exposes it as a loadable,
 * API-key-aware remote resource. Each operation starts a core task and returns a CoreTaskFuture
 * whose createResult converts the finished core element into route parameters or a route result.
 * Two static methods solve a route straight from a portal item or a feature collection without any
 * instance. Load state and listeners are forwarded to a LoadableInner, whose callback sends core
 * requests through handleRequest to RequestExecutor. Those requests are then tracked in a shared
 * pending list until they finish.
 */
package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreResourceRequest;
import com.esri.arcgisruntime.internal.jni.CoreRouteTask;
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
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one core task for its lifetime; getCoreRouteTask exposes it directly to other internal
 * code.
 */
public final class RouteTask2 implements ApiKeyResource, RemoteResource, Loadable {
  private final CoreRouteTask mCoreRouteTask;
  private final LoadableInner mLoadableInner;
  /**
   * Keeps the API key on the core task; getApiKey and setApiKey only forward to it.
   */
  private final ApiKeyResourceImpl mApiKeyResourceImpl;

  /**
   * Shared with every PendingRequest started by the request callback, each of which receives this
   * list.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();

  private Credential mCredentials;
  private RequestConfiguration mRequestConfiguration;
  /**
   * Only the URI constructor sets this, so getUri returns null for database or dataset tasks.
   */
  private String mUrl;
  /**
   * Not set by any constructor here, including the dataset one; getTransportationNetworkDataset
   * fills it from the core task on first call.
   */
  private TransportationNetworkDataset mTransportationNetworkDataset;
  /**
   * Null until getRouteTaskInfo first runs, then reused for every later call.
   */
  private RouteTaskInfo mRouteTaskInfo;

  private RouteTask2(CoreRouteTask coreRouteTask) {
    // Must be assigned before createLoadableInner, which passes this field to LoadableInner; the
    // API key helper can come after, since the loadable helper does not use it.
    mCoreRouteTask = coreRouteTask;
    mLoadableInner = createLoadableInner();
    mApiKeyResourceImpl = new ApiKeyResourceImpl(mCoreRouteTask);
  }

  public RouteTask2(String uri) {
    // The static helper validates the URI and builds the core task before the private constructor
    // runs.
    this(createCoreTaskFromUrl(uri));
    mUrl = uri;
  }

  public RouteTask2(String databasePath, String networkName) {
    // Both the path and the network name are validated before the core task is created.
    this(createCoreTaskFromDatabase(databasePath, networkName));
  }

  public RouteTask2(TransportationNetworkDataset transportationNetworkDataset) {
    this(createCoreTaskFromDataset(transportationNetworkDataset));
  }

  private static CoreRouteTask createCoreTaskFromUrl(String url) {
    ArgumentValidator.validate(url, "url");
    return new CoreRouteTask(url);
  }

  private static CoreRouteTask createCoreTaskFromDatabase(String databasePath, String networkName) {
    ArgumentValidator.validate(databasePath, "databasePath");
    ArgumentValidator.validate(networkName, "networkName");
    return new CoreRouteTask(databasePath, networkName);
  }

  private static CoreRouteTask createCoreTaskFromDataset(TransportationNetworkDataset dataset) {
    ArgumentValidator.validate(dataset, "dataset");
    return new CoreRouteTask(dataset.getInternal());
  }

  public CoreRouteTask getCoreRouteTask() {
    return mCoreRouteTask;
  }

  /**
   * Static, so no task instance or load is needed; the portal item is validated and passed to the
   * core as its internal object.
   */
  public static ListenableFuture<RouteResult> solveRouteFromPortalItem(final PortalItem portalItem) {
    ArgumentValidator.validate(portalItem, "portalItem");

    CoreTask task = CoreRouteTask.solveRouteFromPortalItem(portalItem.getInternal());

    // The finished element is converted to a RouteResult when the core task completes.
    return new CoreTaskFuture(task) {
      @Override
      protected Object createResult(CoreElement coreElement) {
        return parseResult(coreElement);
      }

      protected RouteResult parseResult(CoreElement coreElement) {
        return RouteResult.createFromInternal(coreElement.getRouteResult());
      }
    };
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    mCoreRouteTask.setResourceProvider(resourceProvider);
  }

  public ListenableFuture<RouteParameters> getDefaultParameters() {
    // Each call starts a new core task, so default parameters are not cached here.
    CoreTask task = mCoreRouteTask.createDefaultParameters();

    return new CoreTaskFuture(task) {
      @Override
      protected Object createResult(CoreElement coreElement) {
        return parseParameters(coreElement);
      }

      protected RouteParameters parseParameters(CoreElement coreElement) {
        return RouteParameters.createFromInternal(coreElement.getRouteParameters());
      }
    };
  }

  /**
   * The collection is validated first, then its internal object is given to the core to derive
   * parameters.
   */
  public ListenableFuture<RouteParameters> getParametersFromFeatures(FeatureCollection collection) {
    ArgumentValidator.validate(collection, "featureCollection");

    CoreTask task = mCoreRouteTask.createParametersFromFeatureCollection(collection.getInternal());

    return new CoreTaskFuture(task) {

      @Override
      protected Object createResult(CoreElement coreElement) {
        return parseParameters(coreElement);
      }

      protected RouteParameters parseParameters(CoreElement coreElement) {
        return RouteParameters.createFromInternal(coreElement.getRouteParameters());
      }
    };
  }

  /**
   * Same flow as getParametersFromFeatures, but the parameters are derived from a portal item.
   */
  public ListenableFuture<RouteParameters> getParametersFromPortalItem(PortalItem portalItem) {
    ArgumentValidator.validate(portalItem, "portalItem");

    CoreTask task = mCoreRouteTask.createParametersFromPortalItem(portalItem.getInternal());

    return new CoreTaskFuture(task) {
      @Override
      protected Object createResult(CoreElement coreElement) {
        return parseParameters(coreElement);
      }

      protected RouteParameters parseParameters(CoreElement coreElement) {
        return RouteParameters.createFromInternal(coreElement.getRouteParameters());
      }
    };
  }

  /**
   * Static counterpart of solveRouteFromPortalItem that solves directly from a feature collection.
   */
  public static ListenableFuture<RouteResult> solveRouteFromFeatures(FeatureCollection collection) {
    ArgumentValidator.validate(collection, "featureCollection");

    CoreTask task = CoreRouteTask.solveRouteFromFeatureCollection(collection.getInternal());

    return new CoreTaskFuture(task) {
      @Override
      protected Object createResult(CoreElement coreElement) {
        return parseResult(coreElement);
      }

      protected RouteResult parseResult(CoreElement coreElement) {
        return RouteResult.createFromInternal(coreElement.getRouteResult());
      }
    };
  }

  /**
   * Gets information about the network dataset the RouteTask references.
   *
   * @return Information about the network dataset the RouteTask references
   */
  public RouteTaskInfo getRouteTaskInfo() {
    // return a cached RouteTaskInfo if there is one
    if (mRouteTaskInfo == null) {
      // get the RouteTaskInfo from the Core
      mRouteTaskInfo =
          RouteTaskInfo
              .createFromInternal(mCoreRouteTask.getRouteTaskInfo());
    }
    return mRouteTaskInfo;
  }

  /**
   * Retrieves the transportation network dataset referenced by this route task.
   *
   * @return the network dataset that will be used to solve routes
   */
  public TransportationNetworkDataset getTransportationNetworkDataset() {
    // The first call wraps the core's dataset; later calls return that same wrapper.
    if (mTransportationNetworkDataset == null) {
      // get the dataset from the core
      mTransportationNetworkDataset =
          TransportationNetworkDataset.createFromInternal(mCoreRouteTask.getTransportationNetworkDataset());
    }
    return mTransportationNetworkDataset;
  }

  /**
   * Asynchronously solves a route with the given route parameters.
   *
   * @param parameters Route parameters from which to solve a route
   * @return object to be notified when the asynchronous operation completes.
   */
  public ListenableFuture<RouteResult> solveRoute(RouteParameters parameters) {

    // parameters must be non-null, as getInternal is called on it directly without validation.
    CoreTask task = mCoreRouteTask.solveRoute(parameters.getInternal());

    return new CoreTaskFuture(task) {

      @Override
      protected Object createResult(CoreElement coreElement) {
        return parseResult(coreElement);
      }

      protected RouteResult parseResult(CoreElement coreElement) {
        // A null element yields a null result instead of calling getRouteResult on it.
        if (coreElement == null) {
          return null;
        }
        return RouteResult.createFromInternal(coreElement.getRouteResult());
      }
    };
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
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public Credential getCredential() {
    // Returns whatever setCredential last stored, or null before any call.
    return mCredentials;
  }

  @Override
  public void setCredential(Credential credentials) {
    mCredentials = credentials;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    // Returns whatever setRequestConfiguration last stored, or null before any call.
    return this.mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration config) {
    this.mRequestConfiguration = config;
  }

  @Override
  public String getUri() {
    return mUrl;
  }

  @Override
  public String getApiKey() {
    return this.mApiKeyResourceImpl.getApiKey();
  }

  @Override
  public void setApiKey(String apiKey) {
    this.mApiKeyResourceImpl.setApiKey(apiKey);

  }

  // Executes the supported request types; failures are reported back on the request itself.
  private ListenableFuture<?> handleRequest(CoreRequest request) {
    // Stays null when execution throws or the request type is unsupported, which the callback in
    // createLoadableInner treats as already answered.
    ListenableFuture<?> response = null;

    try {
      if (request instanceof CoreServiceRequest) {
        // Service and resource requests take the same path, with this task passed to
        // RequestExecutor as the remote resource.
        response = RequestExecutor.execute(request, this);
      } else if (request instanceof CoreResourceRequest) {
        response = RequestExecutor.execute(request, this);
      } else {
        // Any other request type fails here and is caught below, so the core gets an error reply
        // instead of an exception.
        throw new UnsupportedOperationException("Not implemented");
      }

    } catch (Exception e) {
      // Answers the request with no data, an empty string and the exception, so the core side sees
      // the failure.
      request.respond(null, "", e);
    }

    return response;
  }

  /**
   * Creates the Inner Loadable.
   */
  private LoadableInner createLoadableInner() {
    return new LoadableInner(this, mCoreRouteTask,
        new RequestRequiredCallback() {
          @Override
          public void requestRequired(final CoreRequest request) {
            // Called for each request the core needs handled for this task; handleRequest either
            // starts it or answers it with an error.
            ListenableFuture<?> response = handleRequest(request);

            // A null response means the request was already answered with an error, so it is only
            // marked complete.
            if (response == null) {
              request.complete();
            } else {
              // Store the pending request and set it to call the result when done
              new PendingRequest(request, response, mPendingRequests).start();
            }
          }
        });
  }
}
