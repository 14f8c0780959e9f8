package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ServiceGeodatabase;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.interop.CoreListenableFuture;
import com.esri.arcgisruntime.internal.interop.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreNetworkRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetwork;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.loadable.LoadableImpl;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An ArcGIS Network.
 */
public final class UtilityNetwork implements RemoteResource, Loadable {

    /**
     * The wrapped core object, fixed for the life of this wrapper; every getter and async call
     * delegates to it.
     */
    private final CoreUtilityNetwork mCoreUtilityNetwork;
    /**
     * Requests currently in flight for this network; each PendingRequest is handed this list when
     * started in handleRequest.
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;
    /**
     * Built on first call to getDefinition and kept afterwards, so later calls return the same
     * instance.
     */
    private UtilityNetworkDefinition mUtilityNetworkDefinition;

    private final LoadableImpl mLoadableImpl;

    /**
     * Used by the cache to build a wrapper for a core object that has none yet; such wrappers are
     * not added to the cache again by the constructor.
     */
    private static final WrapperCache.Callback<CoreUtilityNetwork, UtilityNetwork> WRAPPER_CALLBACK = UtilityNetwork::wrapInternal;
    private static final WrapperCache<CoreUtilityNetwork, UtilityNetwork> WRAPPER_CACHE =
            new WrapperCache(WRAPPER_CALLBACK);

    // Actual constructor
    private UtilityNetwork(CoreUtilityNetwork coreUtilityNetwork, boolean shouldCache) {
        // Must be assigned before LoadableImpl is created, since the loadable is built around this
        // same core object.
        mCoreUtilityNetwork = coreUtilityNetwork;

        // Core-issued requests during loading are routed to handleRequest, so credentials and
        // request configuration of this wrapper apply to them.
        mLoadableImpl = new LoadableImpl(this, mCoreUtilityNetwork, this::handleRequest);

        // Only public constructors cache; wrappers made through wrapInternal come from the cache
        // itself, and adding them again would duplicate the entry.
        if (shouldCache) {
            WRAPPER_CACHE.add(this, coreUtilityNetwork);
        }
    }

    /**
     * Callback target for WRAPPER_CACHE; passes false so the constructor does not re-register the
     * instance.
     */
    private static UtilityNetwork wrapInternal(CoreUtilityNetwork coreUtilityNetwork) {
        return new UtilityNetwork(coreUtilityNetwork, false);
    }

    /**
     * Creates a new instance from the given {@link CoreUtilityNetwork}.
     *
     * @param utilityNetwork the utility network to wrap
     * @return a utility network instance
     */
    public static UtilityNetwork createFromInternal(CoreUtilityNetwork utilityNetwork) {
        // Returns the one cached wrapper for a core object, creating it on first lookup; a null
        // core object yields null.
        return utilityNetwork == null ? null : WRAPPER_CACHE.getOrCreate(utilityNetwork);
    }

    /**
     * Constructs a new {@code UtilityNetwork} instance that lives at the given URI.
     *
     * @param uri the address of the utility network service
     */
    public UtilityNetwork(String uri) {
        // Public construction registers the new wrapper so createFromInternal later returns this
        // same instance for its core object.
        this(createCoreNetwork(uri), true);
    }

    /**
     * Constructs a new {@link UtilityNetwork} instance that lives at the given URI and adds it to the provided {@link
     * ArcGISMap}.
     *
     * @param uri         the address of the utility network service
     * @param arcGISMap   to add the utility network to
     */
    public UtilityNetwork(String uri, ArcGISMap arcGISMap) {
        // The network is created and cached before the map check, so a null map throws only after
        // the core object already exists.
        this(createCoreNetwork(uri), true);
        Preconditions.checkNotNull(arcGISMap, "map");
        // Adds this network to the map's utility network collection as a side effect of
        // construction.
        arcGISMap.getUtilityNetworks().add(this);
    }

    /**
     * Rejects a null URI before the core object is built; the precondition names the argument
     * "url".
     */
    private static CoreUtilityNetwork createCoreNetwork(String uri) {
        Preconditions.checkNotNull(uri, "url");
        return new CoreUtilityNetwork(uri);
    }

    /**
     * Gets the {@link UtilityNetworkDefinition} describing this utility network.
     */
    public UtilityNetworkDefinition getDefinition() {
        // Lazily wraps the core definition once; a null core definition leaves the field null, so
        // the lookup repeats on each call.
        if (mUtilityNetworkDefinition == null) {
            mUtilityNetworkDefinition = UtilityNetworkDefinition.createFromInternal(mCoreUtilityNetwork.getDefinition());
        }
        return mUtilityNetworkDefinition;
    }

    /**
     * Gets the name of the utility network.
     */
    public String getName() {
        return mCoreUtilityNetwork.getName();
    }

    /**
     * Returns the uniform resource identifier of the utility network.
     */
    @Override
    public String getUri() {
        return mCoreUtilityNetwork.getUri();
    }

    /**
     * Returns the {@link LoadStatus} of the utility network. If there has been a {@link
     * LoadStatus#FAILED_TO_LOAD} error, the error can be obtained from {@link #getLoadError()}. You can listen for
     * changes to the load status using {@link #addLoadStatusChangedListener(LoadStatusChangedListener)}.
     */
    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableImpl.getLoadStatus();
    }

    /**
     * If after calling {@link #loadAsync()} the {@link #getLoadStatus()} is {@link LoadStatus#FAILED_TO_LOAD},
     * this method can be used to retrieve information about the load
     * error that occurred.
     *
     * @return exception information
     */

    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableImpl.getLoadError();
    }

    /**
     * Cancels the current attempt to load and cancels all pending notifications initiated with
     * {@link #loadAsync()} and {@link #retryLoadAsync()}.
     */
    @Override
    public void cancelLoad() {
        mLoadableImpl.cancelLoad();
    }

    /**
     * Loads the utility network. If the load operation has failed, it can be retried using {@link #retryLoadAsync()}.
     */
    @Override
    public void loadAsync() {
        mLoadableImpl.loadAsync();
    }

    /**
     * Retries the load operation. This can be used if {@link #loadAsync()} has failed and the {@link #getLoadStatus()}
     * is {@link LoadStatus#FAILED_TO_LOAD}.
     */
    @Override
    public void retryLoadAsync() {
        mLoadableImpl.retryLoadAsync();
    }

    /**
     * Adds a {@code Runnable} to be executed when the current load operation completes using the {@link #loadAsync()}
     * or {@link #retryLoadAsync()} methods.
     *
     * @param doneLoading the {@code Runnable} to add
     */
    @Override
    public void addDoneLoadingListener(Runnable doneLoading) {
        mLoadableImpl.addDoneLoadingListener(doneLoading);
    }

    /**
     * Stops a {@code Runnable} from being executed when the current load operation completes using the {@link
     * #loadAsync()} or {@link #retryLoadAsync()} methods.
     *
     * @param doneLoading the {@code Runnable} to stop
     * @return true if the given {@code Runnable} was found and removed, otherwise false
     */
    @Override
    public boolean removeDoneLoadingListener(Runnable doneLoading) {
        return mLoadableImpl.removeDoneLoadingListener(doneLoading);
    }

    /**
     * Adds a {@code LoadStatusChangedListener} to listen for changes in the {@link #getLoadStatus()} method.
     *
     * @param loadStatusChangedListener the listener to add
     */
    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableImpl.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * Removes a {@code LoadStatusChangedListener} that listens for changes in the {@link #getLoadStatus()} method.
     *
     * @param loadStatusChangedListener the listener to remove
     * @return true if the given {@code LoadStatusChangedListener} was found and removed, otherwise false
     */
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * The credentials used to access secured resources in the network.
     *
     * @return the credential
     */
    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Sets the credentials used to access secured resources in the network.
     *
     * @param credential used to authenticate access to secured resources in the network
     */
    @Override
    public void setCredential(Credential credential) {
        // Only stored here; it is read when requests are executed with this object as the remote
        // resource.
        mCredential = credential;
    }

    /**
     * The request configuration associated with the network.
     *
     * @return the request configuration
     */
    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    /**
     * Sets the request configuration associated with the network.
     *
     * @param requestConfiguration the request configuration
     */
    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        // Only stored here; it is read when requests are executed with this object as the remote
        // resource.
        mRequestConfiguration = requestConfiguration;
    }

    /**
     * Creates an {@link UtilityElement} from an {@link ArcGISFeature}.
     *
     * @param arcGISFeature feature used to construct network element
     * @return an {@link UtilityElement} constructed from an {@link ArcGISFeature}
     */
    public UtilityElement createElement(ArcGISFeature arcGISFeature) {
        Preconditions.checkNotNull(arcGISFeature, "arcGISFeature");
        return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(arcGISFeature.getInternal()));
    }

    /**
     * Creates an {@link UtilityElement} from an {@link ArcGISFeature} and optional two-terminal terminal configuration
     * terminal.
     *
     * @param arcGISFeature feature used to construct network element
     * @param terminal      defines the terminal of the two-terminal terminal configuration (may be null)
     * @return an {@link UtilityElement} constructed from an {@link ArcGISFeature}
     */
    public UtilityElement createElement(ArcGISFeature arcGISFeature, UtilityTerminal terminal) {
        Preconditions.checkNotNull(arcGISFeature, "arcGISFeature");
        // A null terminal is passed through as null, letting the core build an element with no
        // terminal.
        return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(arcGISFeature.getInternal(),
                                                                       terminal == null ? null : terminal.getInternal()));
    }

    /**
     * Creates an {@link UtilityElement} from a {@link UtilityAssetType} and a global ID.
     *
     * @param assetType asset type
     * @param globalId  global id
     * @return an {@link UtilityElement} constructed from an asset type and a global ID
     */
    public UtilityElement createElement(UtilityAssetType assetType, UUID globalId) {
        Preconditions.checkNotNull(assetType, "assetType");
        Preconditions.checkNotNull(globalId, "globalId");
        // The UUID is converted to the core's form before the call; both arguments are required.
        return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(assetType.getInternal(),
                                                                       EnumConverter.convert(globalId)));
    }

    /**
     * Creates an {@link UtilityElement} from a {@link UtilityAssetType}, a global ID and an optional two-terminal
     * terminal configuration terminal.
     *
     * @param assetType asset type
     * @param globalId  global id
     * @param terminal  defines the terminal of the two-terminal terminal configuration (may be null)
     * @return an {@link UtilityElement} constructed from an asset type, a global Id and terminal
     */
    public UtilityElement createElement(UtilityAssetType assetType, UUID globalId, UtilityTerminal terminal) {
        Preconditions.checkNotNull(assetType, "assetType");
        Preconditions.checkNotNull(globalId, "globalId");
        return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(assetType.getInternal(),
                                                                       EnumConverter.convert(globalId), terminal == null ? null : terminal.getInternal()));
    }

    /**
     * Runs a trace on the utility network with the given parameters.
     *
     * @param traceParameters input parameters
     * @return the trace result
     */
    public ListenableFuture<List<UtilityTraceResult>> traceAsync(final UtilityTraceParameters traceParameters){
        Preconditions.checkNotNull(traceParameters, "traceParameters");
        // The core trace call starts at once; the future only converts the core array into a list
        // of wrappers when it completes.
        return new CoreListenableFuture<List<UtilityTraceResult>>(
                (mCoreUtilityNetwork.trace(traceParameters.getInternal()))) {
            @Override
            protected List<UtilityTraceResult> convertResult(CoreElement iCoreUtilityTraceResultArray)
            {
                List<UtilityTraceResult> immutable;
                immutable = ExtensionListConverter.toList(iCoreUtilityTraceResultArray.getArrayValue());
                return immutable;
            }
        };
    }

    /**
     * Get features of elements in the utility network.
     *
     * @param utilityElements elements
     * @return the features
     */
    public ListenableFuture<List<ArcGISFeature>> fetchFeaturesForElementsAsync(final Iterable<UtilityElement> utilityElements){
        Preconditions.checkNotNull(utilityElements, "utilityElements");
        // The elements are converted to a core vector up front, so later changes to the iterable
        // do not affect the request.
        CoreVector cUtilityElements = ListConverter.convert(utilityElements, UtilityElement.class);
        return new CoreListenableFuture<List<ArcGISFeature>>(
                (mCoreUtilityNetwork.fetchFeaturesForElements(cUtilityElements))) {
            @Override
            protected List<ArcGISFeature> convertResult(CoreElement iCoreFeatureArray)
            {
                List<ArcGISFeature> immutable;
                immutable = ExtensionListConverter.toList(iCoreFeatureArray.getArrayValue());
                return immutable;
            }
        };
    }

    // Starts a network request issued by the core; on failure the error is reported back to the request.
    private ListenableFuture<?> startRequest(CoreRequest coreRequest) {
        // Stays null when the request type is unsupported or execution throws; handleRequest then
        // cancels the core request.
        ListenableFuture<?> listenableFuture = null;
        try {
            // Only network requests are executed; any other request type throws and ends in the
            // error report below.
            if (coreRequest instanceof CoreNetworkRequest) {
                listenableFuture = RequestExecutor.execute(coreRequest, this);
            } else {
                throw new UnsupportedOperationException("Not implemented");
            }
        } catch (Exception e) {
            // Every failure, including the unsupported-type case, is reported back to the core
            // request with an empty message.
            coreRequest.reportError(null, "", e);
        }
        return listenableFuture;
    }

    // Handles requests from the loadable implementation and keeps track of the ones in progress.
    private void handleRequest(CoreRequest coreRequest) {
        ListenableFuture<?> responseData = startRequest(coreRequest);
        // A null future means starting failed, so the core request is cancelled instead of left
        // waiting.
        if (responseData == null) {
            coreRequest.cancel();
        } else {
            // Tracks the running request in mPendingRequests until it completes.
            new PendingRequest(coreRequest, responseData, mPendingRequests).start();
        }
    }

    /**
     * Returns the collection of associations that are in the provided extent.
     *
     * @param extent region in which to search for associations
     * @return the associations
     */
    public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(Envelope extent) {
        // The cast selects the Object overload of checkNotNull for the envelope.
        Preconditions.checkNotNull((Object) extent, "extent");
        return new CoreListenableFuture<List<UtilityAssociation>>(
                (mCoreUtilityNetwork.getAssociations(extent.getInternal()))) {

            @Override
            protected List<UtilityAssociation> convertResult(CoreElement iCoreUtilityAssociationArray) {
                return ExtensionListConverter.toList(iCoreUtilityAssociationArray.getArrayValue());
            }
        };
    }

    /**
     * Returns the collection of associations, of the type specified, that are in the provided extent.
     *
     * @param extent region in which to search for associations
     * @param type   association type
     * @return the associations
     */
    public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(Envelope extent, UtilityAssociationType type) {
        // The cast selects the Object overload of checkNotNull for the envelope.
        Preconditions.checkNotNull((Object) extent, "extent");
        Preconditions.checkNotNull(type, "type");
        return new CoreListenableFuture<List<UtilityAssociation>>(
                (mCoreUtilityNetwork.getAssociations(extent.getInternal(), EnumConverter.convert(type)))) {

            @Override
            protected List<UtilityAssociation> convertResult(CoreElement iCoreUtilityAssociationArray) {
                return ExtensionListConverter.toList(iCoreUtilityAssociationArray.getArrayValue());
            }
        };
    }

    /**
     * Returns the collection of associations that connect to the provided element.
     *
     * @param element the element
     * @return the associations
     */
    public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(UtilityElement element) {
        Preconditions.checkNotNull(element, "element");
        return new CoreListenableFuture<List<UtilityAssociation>>(
                (mCoreUtilityNetwork.getAssociations(element.getInternal()))) {

            @Override
            protected List<UtilityAssociation> convertResult(CoreElement iCoreUtilityAssociationArray) {
                return ExtensionListConverter.toList(iCoreUtilityAssociationArray.getArrayValue());
            }
        };
    }

    /**
     * Returns the collection of associations, of the provided type, that connect to the provided element.
     *
     * @param element the element
     * @param type    association type
     * @return the associations
     */
    public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(UtilityElement element, UtilityAssociationType type) {
        Preconditions.checkNotNull(element, "element");
        Preconditions.checkNotNull(type, "type");
        return new CoreListenableFuture<List<UtilityAssociation>>(
                (mCoreUtilityNetwork.getAssociations(element.getInternal(), EnumConverter.convert(type)))) {

            @Override
            protected List<UtilityAssociation> convertResult(CoreElement iCoreUtilityAssociationArray) {
                return ExtensionListConverter.toList(iCoreUtilityAssociationArray.getArrayValue());
            }
        };
    }

    /**
     * Returns the service geodatabase of the utility network.
     *
     * @return the service geodatabase
     */
    public ServiceGeodatabase getServiceGeodatabase(){
         // Converted on every call; unlike the definition, the result is not cached here.
         return EnumConverter.convert(mCoreUtilityNetwork.getServiceGeodatabase());
    }

    public CoreUtilityNetwork getInternal() {
        return mCoreUtilityNetwork;
    }
}
