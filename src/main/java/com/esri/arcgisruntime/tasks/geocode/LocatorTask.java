package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.concurrent.CoreElementFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableHelper;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeocodeRequest;
import com.esri.arcgisruntime.internal.jni.CoreLocatorTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.jni.CoreReverseGeocodeRequest;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Performs geocoding, the process that finds geographic coordinates from addresses and place names and provides
 * convenience methods to get information about the geocode server.
 */
public final class LocatorTask implements ApiKeyResource, RemoteResource, Loadable {

  /**
   * Geocode, suggest and URI calls all go to this core task, and the helper fields share the same
   * instance.
   */
  private final CoreLocatorTask mCoreLocatorTask;
  private final LoadableHelper mLoadableInner;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;

  /**
   * Holds in-flight network requests; each PendingRequest is given this list when it is created.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private LocatorInfo mLocatorInfo;
  /**
   * Credential and request configuration are only stored here and are never passed to the core
   * task by this class.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  /**
   * Kept as a field so the same listener is handed to the LoadableHelper and forwards core request
   * callbacks to handleCoreRequest.
   */
  private final CoreRequestRequiredListener mCoreRequestRequiredCallbackListener = new CoreRequestRequiredListener() {
    @Override
    public void requestRequired(CoreRequest coreRequest) {
      LocatorTask.this.handleCoreRequest(coreRequest);
    }
  };

  /**
   * The loadable helper and the API key impl both wrap the same core task, so load state and the
   * API key affect that one object.
   */
  private LocatorTask(CoreLocatorTask coreLocatorTask) {
    mCoreLocatorTask = coreLocatorTask;
    mLoadableInner = new LoadableHelper(this, coreLocatorTask, mCoreRequestRequiredCallbackListener);
    mApiKeyResourceImpl = new ApiKeyResourceImpl(coreLocatorTask);
  }

  /**
   * The LocatorTask constructor.
   *
   * @param urlString the URL to a Locator Service
   */
  public LocatorTask(String urlString) {
    this(createCoreLocatorTask(urlString));
  }

  /**
   * Fails fast on a null URL before the core task is built, so no core object is ever created with
   * a null URI.
   */
  private static CoreLocatorTask createCoreLocatorTask(String name) {
    Preconditions.checkNotNull(name, "uri");

    return new CoreLocatorTask(name);
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public String getUri() {
    return mCoreLocatorTask.getUri();
  }

  /**
   * Returns the locator information after the {@link LocatorTask} has been loaded.
   *
   * @return the locator information, or null if the task is not loaded
   */
  public LocatorInfo getLocatorInfo() {
    // Stays null until the task has loaded; the info is cached only once a load succeeds, and
    // calling before that returns null without starting a load.
    if (mLocatorInfo == null && getLoadStatus() == LoadStatus.LOADED) {
      mLocatorInfo = EnumConverter.fromInternal(mCoreLocatorTask
          .getLocatorInfo());
    }
    return mLocatorInfo;
  }

  /**
   * Geocodes address information specified as a single, comma-separated line.
   *
   * @param address the address to geocode
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final String address) {
    // The null check happens before the core call, so a null address fails at once instead of
    // giving a failed future.
    Preconditions.checkNotNull(address, "searchText");

    // The future converts the core array into GeocodeResult wrappers only when it completes.
    return new CoreElementFuture(mCoreLocatorTask
        .geocode(address)) {

      @Override
      protected Object convert(CoreElement value) {
        return convertResults(value);
      }

      protected List<GeocodeResult> convertResults(CoreElement value) {
        return ExtensionListConverter.fromInternalList(value.getArray());
      }
    };
  }

  /**
   * Geocodes address information specified as a single, comma-separated line with parameters that control other
   * geocoding options.
   *
   * @param address the address to geocode
   * @param parameters the geocoding options
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final String address,
      final GeocodeParameters parameters) {
    // The cast picks the Object overload of checkNotNull, as the other null checks in this class
    // do.
    Preconditions.checkNotNull((Object) address, "searchText");
    Preconditions.checkNotNull(parameters, "parameters");

    return new CoreElementFuture(mCoreLocatorTask
        .geocodeWithParameters(address, parameters.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Geocodes address information specified as field pairs with a dictionary of field-name-to-value.
   *
   * @param address the address to geocode
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final Map<String, String> address) {
    Preconditions.checkNotNull(address, "searchValues");
    // The map is converted up front, so later changes to the caller's map do not affect this
    // request.
    CoreDictionary internalAddress = ListConverter.toCoreDictionary(address, String.class, String.class);

    return new CoreElementFuture(mCoreLocatorTask
        .geocodeSearchValues(internalAddress)) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Geocodes address information specified as field pairs with a dictionary of field-name-to-value. Additional
   * geocoding options may also be set with the parameters.
   *
   * @param address the address to geocode
   * @param parameters the geocoding options
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final Map<String, String> address,
      final GeocodeParameters parameters) {
    Preconditions.checkNotNull(address, "searchValues");
    Preconditions.checkNotNull(parameters, "parameters");
    // Both arguments are checked before conversion, so neither null reaches the core.
    CoreDictionary internalAddress = ListConverter.toCoreDictionary(address, String.class, String.class);

    return new CoreElementFuture(mCoreLocatorTask
        .geocodeSearchValuesWithParameters(internalAddress, parameters.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Geocodes address information specified as a suggest result, such as one returned by {@link LocatorTask#suggestAsync(String)}.
   *
   * @param suggestResult the address to geocode
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final SuggestResult suggestResult) {
    // The suggestion is passed to the core as its internal object, so only a SuggestResult that
    // wraps a core value is useful here.
    Preconditions.checkNotNull(suggestResult, "suggestResult");

    return new CoreElementFuture(mCoreLocatorTask
        .geocodeSuggestResult(suggestResult.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Geocodes address information specified as a suggest result, such as one returned by {@link LocatorTask#suggestAsync(String)},
   * with parameters that control other geocoding options.
   *
   * @param suggestResult the address to geocode
   * @param parameters the geocoding options
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final SuggestResult suggestResult,
      final GeocodeParameters parameters) {
    Preconditions.checkNotNull(suggestResult, "suggestResult");
    Preconditions.checkNotNull(parameters, "parameters");

    return new CoreElementFuture(mCoreLocatorTask
        .geocodeSuggestResultWithParameters(suggestResult.getInternal(), parameters.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Reverse-geocodes an input location to determine an address from the geographic coordinates.
   *
   * @param location the geographic coordinates to reverse-geocode
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(final Point location) {
    // The point is handed to the core as its internal object; null is rejected first.
    Preconditions.checkNotNull((Object) location, "location");

    return new CoreElementFuture(mCoreLocatorTask
        .reverseGeocode(location.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Reverse-geocodes an input location to determine an address from the geographic coordinates, with parameters
   * that control the reverse geocode.
   *
   * @param location the geographic coordinates to reverse-geocode
   * @param parameters the reverse geocoding options
   * @return a listenable future that will complete with a list of geocode results
   */
  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(final Point location,
      final ReverseGeocodeParameters parameters) {
    Preconditions.checkNotNull((Object) location, "location");
    Preconditions.checkNotNull(parameters, "parameters");

    return new CoreElementFuture(mCoreLocatorTask
        .reverseGeocodeWithParameters(location.getInternal(), parameters.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<GeocodeResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Gets a list of suggested search terms based on a query string.
   *
   * @param query the query string
   * @return a listenable future that will complete with a list of suggestions
   */
  public ListenableFuture<List<SuggestResult>> suggestAsync(final String query) {
    Preconditions.checkNotNull(query, "searchText");

    // Same as geocode, except the elements are converted to SuggestResult.
    return new CoreElementFuture(mCoreLocatorTask
        .suggest(query)) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<SuggestResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  /**
   * Gets a list of suggested search terms based on a query string with parameters that control other options.
   *
   * @param query the query string
   * @param parameters the suggestion options
   * @return a listenable future that will complete with a list of suggestions
   */
  public ListenableFuture<List<SuggestResult>> suggestAsync(final String query,
      final SuggestParameters parameters) {
    Preconditions.checkNotNull(query, "searchText");
    Preconditions.checkNotNull(parameters, "parameters");

    return new CoreElementFuture(mCoreLocatorTask
        .suggestWithParameters(query, parameters.getInternal())) {

      @Override
      protected Object convert(CoreElement element) {
        return convertResults(element);
      }

      protected List<SuggestResult> convertResults(CoreElement element) {
        return ExtensionListConverter.fromInternalList(element.getArray());
      }
    };
  }

  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  @Override
  public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);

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

  public CoreLocatorTask getInternal() {
    return mCoreLocatorTask;
  }

  public static LocatorTask createFromInternal(CoreLocatorTask coreLocatorTask) {
    return (coreLocatorTask != null) ? new LocatorTask(coreLocatorTask) : null;
  }

  /**
   * Handles only geocode and reverse geocode requests; any other kind of core request is answered
   * at once with an error.
   */
  private void handleCoreRequest(CoreRequest coreRequest) {
    ListenableFuture requestFuture = null;
    try {
      // Throwing sends other request types into the catch block below, so they take the same
      // error-response path as a failure in createFuture.
      if (!(coreRequest instanceof CoreGeocodeRequest) && !(coreRequest instanceof CoreReverseGeocodeRequest)) {
        throw new UnsupportedOperationException("Not implemented");
      }
      requestFuture = RequestHandler
          .createFuture(coreRequest, this);
    } catch (Exception e) {
      // Reports the failure back to the core with a null result and an empty string alongside the
      // exception.
      coreRequest.respond(null, "", e);
    } finally {
      // if we didn't get a future, then we're no longer needed
      if (requestFuture == null) {
        // Runs on both the unsupported-type path and the failure path, so the core request is
        // always finished when no future was made.
        coreRequest.finish();
      }
    }

    // check if the future was able to be created
    if (null != requestFuture) {
      PendingRequest pendingRequest = new PendingRequest(coreRequest, requestFuture,
          mPendingRequests);
      pendingRequest.start();
    }
  }
}
