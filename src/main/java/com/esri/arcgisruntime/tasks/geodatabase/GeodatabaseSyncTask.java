package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.concurrent.ElementFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableDelegate;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseSyncTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.GenerateGeodatabaseRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.jni.SyncGeodatabaseRequest;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestFactory;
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
import java.util.UUID;

/**
 * <p>The GeodatabaseSyncTask provides the ability to create an offline geodatabase from a feature service, and to
 * synchronize changes between the offline geodatabase and the online service.
 *
 * <p>To sync changes, register the Geodatabase with the service by calling
 * {@link GeodatabaseSyncTask#registerSyncEnabledGeodatabaseAsync(Geodatabase)}.
 *
 * <p>{@link GeodatabaseSyncTask#syncGeodatabase(SyncGeodatabaseParameters, Geodatabase)} returns an instance of
 * SyncGeodatabaseJob. Use the <code>Job</code> methods to get the status of the job, listen when the job is done and
 * to get the results.
 */
public final class GeodatabaseSyncTask implements ApiKeyResource, RemoteResource, Loadable {

    private final CoreGeodatabaseSyncTask mCoreGeodatabaseSyncTask;
    private final ApiKeyResourceImpl mApiKeyResourceImpl;
    private final LoadableDelegate mLoadableInner;

    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;

    private ArcGISFeatureServiceInfo mFeatureServiceInfo;

    /**
     * Requests that are still running. Each PendingRequest is given this list and manages its own
     * entry in it.
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();

    /**
     * Constructs a GeodatabaseSyncTask using the ArcGIS REST service URL provided.
     *
     * @param url URL to ArcGIS REST API service
     */
    public GeodatabaseSyncTask(String url) {
        // The URL is checked for null before the core task is built, so an invalid task object is
        // never created.
        this(createCoreTask(url));
    }

    private static CoreGeodatabaseSyncTask createCoreTask(String url) {
        Preconditions.checkNotNull(url, "url");
        final CoreGeodatabaseSyncTask task = new CoreGeodatabaseSyncTask(url);
        return task;
    }

    private GeodatabaseSyncTask(CoreGeodatabaseSyncTask internal) {
        mCoreGeodatabaseSyncTask = internal;

        // API key storage goes to the core task, so getApiKey and setApiKey act on the native
        // side.
        mApiKeyResourceImpl = new ApiKeyResourceImpl(mCoreGeodatabaseSyncTask);

        // Native loading can ask this layer to carry out network requests; this listener starts
        // them on the Java side.
        mLoadableInner = new LoadableDelegate(this, mCoreGeodatabaseSyncTask, new RequestRequiredListener() {
            @Override
            public void requestRequired(CoreRequest request) {
                ListenableFuture<?> future = startRequest(request);
                // A null future means startRequest has already put an error on the request;
                // cancelling also releases the native side, which would otherwise keep waiting.
                if (future == null) {
                    // The request could not be started, so cancel it.
                    request.cancel();
                } else {
                    // Keeps the request and its future together in mPendingRequests while it is
                    // running.
                    PendingRequest pendingOperation = new PendingRequest(request, future, mPendingRequests);
                    pendingOperation.start();
                }
            }
        });
    }

    /**
     * Sets the Credential to be used for authentication of each request.
     *
     * @param credential credential to use for authentication of each request
     */
    @Override
    public void setCredential(Credential credential) {
        // Stored only on this task; it is handed to each job created afterwards, so a job already
        // created keeps the old credential.
        mCredential = credential;
    }

    /**
     * Gets the Credential used for authentication of each request.
     */
    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Sets the RequestConfiguration to be used for each request and copied to each Job.
     *
     * @param requestConfiguration configuration to use for each request and copied to each <code>Job</code> object
     */
    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        // Like the credential, this is copied to jobs when they are created, not later.
        mRequestConfiguration = requestConfiguration;
    }

    /**
     * Gets the RequestConfiguration used for each request and copied to each Job.
     *
     * @return RequestConfiguration RequestConfiguration used for each request and copied to each <code>Job</code> object
     */
    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    /**
     * Gets the URI of the ArcGIS REST service resource.
     *
     * @return URI of the ArcGIS REST service resource
     */
    @Override
    public String getUri() {
        return mCoreGeodatabaseSyncTask.getUri();
    }

    /**
     * Returns information about the feature service.
     *
     * @return information about the feature service
     */
    public ArcGISFeatureServiceInfo getFeatureServiceInfo() {
        // Computed once; a null result is converted again on each call.
        if (mFeatureServiceInfo == null) {
            mFeatureServiceInfo =
                    ArcGISFeatureServiceInfo.createFromInternal(mCoreGeodatabaseSyncTask.getFeatureServiceInfo());
        }
        return mFeatureServiceInfo;
    }

    /**
     * Creates a ListenableFuture to a GenerateGeodatabaseParameters object containing default settings.
     *
     * @param extent the extent of the area which layers will be generated for, may be <code>null</code>
     * @return a ListenableFuture to the GenerateGeodatabaseParameters
     */
    public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(
            Geometry extent) {

        // A null extent is passed on as null, so the service chooses the default area.
        ElementFuture<GenerateGeodatabaseParameters> future =
                new ElementFuture<GenerateGeodatabaseParameters>(
                        mCoreGeodatabaseSyncTask.createDefaultGenerateParameters(extent != null ? extent.getInternal() : null)) {
                    @Override
                    protected GenerateGeodatabaseParameters convert(CoreElement element) {
                        return GenerateGeodatabaseParameters.createFromInternal(element.getGenerateParameters());
                    }
                };

        return future;
    }

    /**
     * Creates a ListenableFuture to a SyncGeodatabaseParameters object containing default settings.
     *
     * @param geodatabase geodatabase for which the sync parameters are to be generated
     * @return a ListenableFuture to the SyncGeodatabaseParameters
     */
    public ListenableFuture<SyncGeodatabaseParameters> createDefaultSyncGeodatabaseParametersAsync(
            Geodatabase geodatabase) {

        Preconditions.checkNotNull(geodatabase, "geodatabase");

        ElementFuture<SyncGeodatabaseParameters> future = new
                ElementFuture<SyncGeodatabaseParameters>(mCoreGeodatabaseSyncTask.createDefaultSyncParameters(geodatabase.getInternal())) {

                    @Override
                    protected SyncGeodatabaseParameters convert(CoreElement element) {
                        return SyncGeodatabaseParameters.createFromInternal(element.getSyncParameters());
                    }
                };

        return future;
    }

    /**
     * Returns a ListenableFuture to a SyncGeodatabaseParameters object containing default settings for the given
     * sync direction.
     *
     * @param geodatabase geodatabase for which the sync parameters are to be generated
     * @param syncDirection the sync direction for the parameters
     * @return a ListenableFuture to the SyncGeodatabaseParameters
     */
    public ListenableFuture<SyncGeodatabaseParameters> createDefaultSyncGeodatabaseParametersAsync(
            Geodatabase geodatabase, SyncGeodatabaseParameters.SyncDirection syncDirection) {

        Preconditions.checkNotNull(geodatabase, "geodatabase");
        Preconditions.checkNotNull(syncDirection, "syncDirection");

        ElementFuture<SyncGeodatabaseParameters> future = new ElementFuture<SyncGeodatabaseParameters>(
                mCoreGeodatabaseSyncTask.createDefaultSyncParameters(geodatabase.getInternal(),
                        EnumConverter.convert(syncDirection))) {

            @Override
            protected com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters convert(
                    CoreElement element) {
                return SyncGeodatabaseParameters.createFromInternal(element.getSyncParameters());
            }
        };
        return future;
    }

    /**
     * Generates a geodatabase from the data on the server using the layers and options specified in the
     * GenerateGeodatabaseParameters and returns a GenerateGeodatabaseJob.
     *
     * @param generateParameters GenerateGeodatabaseParameters specifying the layers and options for data to download
     * @param fileNameWithPath the file name with path for the geodatabase
     * @return a GenerateGeodatabaseJob to generate the geodatabase
     * @deprecated use {@link #generateGeodatabase(GenerateGeodatabaseParameters, String)} instead
     */
    @Deprecated
    public GenerateGeodatabaseJob generateGeodatabaseAsync(GenerateGeodatabaseParameters generateParameters,
            String fileNameWithPath) {

        // Both arguments are checked before the native call. The parameter name in the message is
        // "params", not the Java name.
        Preconditions.checkNotNull(generateParameters, "params");
        Preconditions.checkNotNull(fileNameWithPath, "fileNameWithPath");
        GenerateGeodatabaseJob job =
                GenerateGeodatabaseJob.createFromInternal(mCoreGeodatabaseSyncTask.generateGeodatabase(
                        generateParameters.getInternal(), fileNameWithPath));
        // A null job means the core returned nothing; the credential, configuration and URI are
        // only copied to a real job.
        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            // The job needs the service URI to make its own requests, because it does not refer
            // back to this task.
            job.setUri(mCoreGeodatabaseSyncTask.getUri());
        }

        return job;
    }

    /**
     * Generates a geodatabase from the data on the server using the layers and options specified in the
     * GenerateGeodatabaseParameters and returns a GenerateGeodatabaseJob.
     *
     * @param generateParameters GenerateGeodatabaseParameters specifying the layers and options for data to download
     * @param fileNameWithPath the file name with path for the geodatabase
     * @return a GenerateGeodatabaseJob to generate the geodatabase
     */
    public GenerateGeodatabaseJob generateGeodatabase(GenerateGeodatabaseParameters generateParameters,
            String fileNameWithPath) {

        Preconditions.checkNotNull(generateParameters, "params");
        Preconditions.checkNotNull(fileNameWithPath, "fileNameWithPath");
        GenerateGeodatabaseJob job =
                GenerateGeodatabaseJob.createFromInternal(mCoreGeodatabaseSyncTask.generateGeodatabase(
                        generateParameters.getInternal(), fileNameWithPath));
        // Copies the task's current settings to the new job, the same as in the other job-creating
        // methods.
        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            job.setUri(mCoreGeodatabaseSyncTask.getUri());
        }

        return job;
    }

    /**
     * Takes the local edits in a geodatabase, applies them to the synchronized geodatabase on the server, and gets the
     * server edits and applies them to the local geodatabase.
     *
     * @param syncGeodatabaseParameters SyncGeodatabaseParameters specifying data to upload and download
     * @param geodatabase Geodatabase object to be synced with the server
     * @return a SyncGeodatabaseJob with the SyncGeodatabaseResult
     * @deprecated use {@link #syncGeodatabase(SyncGeodatabaseParameters, Geodatabase)}
     */
    @Deprecated
    public SyncGeodatabaseJob syncGeodatabaseAsync(SyncGeodatabaseParameters syncGeodatabaseParameters,
            Geodatabase geodatabase) {

        Preconditions.checkNotNull(syncGeodatabaseParameters, "params");
        Preconditions.checkNotNull(geodatabase, "geodatabase");

        SyncGeodatabaseJob job = SyncGeodatabaseJob.createFromInternal(mCoreGeodatabaseSyncTask.syncGeodatabase(
                syncGeodatabaseParameters.getInternal(), geodatabase.getInternal()));

        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            job.setUri(mCoreGeodatabaseSyncTask.getUri());
        }
        return job;
    }

    /**
     * Takes the local edits in a geodatabase, applies them to the synchronized geodatabase on the server, and gets the
     * server edits and applies them to the local Geodatabase. This method returns immediately as an asynchronous job.
     *
     * @param syncDirection the sync direction
     * @param rollbackOnFailure indicate if rollback and resync is needed when synchronization fails
     * @param geodatabase Geodatabase object to be synced with the server
     * @return a SyncGeodatabaseJob with the SyncGeodatabaseResult
     */
    public SyncGeodatabaseJob syncGeodatabase(SyncGeodatabaseParameters.SyncDirection syncDirection,
            boolean rollbackOnFailure, Geodatabase geodatabase) {

        // The direction must be non-null before conversion; rollbackOnFailure is a primitive and
        // needs no check.
        Preconditions.checkNotNull(syncDirection, "syncDirection");
        Preconditions.checkNotNull(geodatabase, "geodatabase");

        SyncGeodatabaseJob job = SyncGeodatabaseJob.createFromInternal(mCoreGeodatabaseSyncTask.syncGeodatabase(
                EnumConverter.convert(syncDirection), rollbackOnFailure, geodatabase.getInternal()));

        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            job.setUri(mCoreGeodatabaseSyncTask.getUri());
        }
        return job;
    }

    /**
     * Takes the local edits in a geodatabase, applies them to the synchronized geodatabase on the server, and gets the
     * server edits and applies them to the local Geodatabase. This method returns immediately as an asynchronous job.
     *
     * @param syncGeodatabaseParameters SyncGeodatabaseParameters specifying data to upload and download
     * @param geodatabase Geodatabase object to be synced with the server
     * @return a SyncGeodatabaseJob with the SyncGeodatabaseResult
     */
    public SyncGeodatabaseJob syncGeodatabase(SyncGeodatabaseParameters syncGeodatabaseParameters,
            Geodatabase geodatabase) {

        Preconditions.checkNotNull(syncGeodatabaseParameters, "params");
        Preconditions.checkNotNull(geodatabase, "geodatabase");

        SyncGeodatabaseJob job = SyncGeodatabaseJob.createFromInternal(mCoreGeodatabaseSyncTask.syncGeodatabase(
                syncGeodatabaseParameters.getInternal(), geodatabase.getInternal()));

        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            job.setUri(mCoreGeodatabaseSyncTask.getUri());
        }
        return job;
    }

    /**
     * Unregisters the geodatabase with the feature service.
     *
     * @param geodatabase the geodatabase to unregister
     * @return a ListenableFuture that completes when the geodatabase has been unregistered
     */
    public ListenableFuture<Void> unregisterGeodatabaseAsync(Geodatabase geodatabase) {
        Preconditions.checkNotNull(geodatabase, "geodatabase");

        ElementFuture<Void> future = new ElementFuture<Void>(
                mCoreGeodatabaseSyncTask.unregisterGeodatabase(geodatabase.getInternal())) {
            @Override
            protected Void convert(CoreElement element) {
                return null;
            }
        };

        return future;
    }

    /**
     * Unregisters the geodatabase with the given sync id from the service.
     *
     * @param syncId the GUID associated with the geodatabase
     * @return a ListenableFuture that completes when the geodatabase has been unregistered
     */
    public ListenableFuture<Void> unregisterGeodatabaseAsync(final UUID syncId) {
        Preconditions.checkNotNull(syncId, "syncId");
        final ElementFuture<Void> future = new ElementFuture<Void>(
                mCoreGeodatabaseSyncTask.unregisterGeodatabase(EnumConverter.convert(syncId))) {
            @Override
            protected Void convert(CoreElement element) {
                // The converted value is not used; the future's result is always null.
                ListConverter.convert(syncId);
                return null;
            }
        };
        return future;
    }

    /**
     * Registers the geodatabase with the service for sync capabilities.
     *
     * @param geodatabase the geodatabase for which to complete the registration
     * @return a ListenableFuture that completes when the registration is done
     */
    public ListenableFuture<Void> registerSyncEnabledGeodatabaseAsync(Geodatabase geodatabase) {
        Preconditions.checkNotNull(geodatabase, "geodatabase");

        ElementFuture<Void> future = new ElementFuture<Void>(
                mCoreGeodatabaseSyncTask.registerSyncEnabledGeodatabase(geodatabase.getInternal())) {
            @Override
            protected Void convert(CoreElement element) {
                return null;
            }
        };

        return future;
    }

    /**
     * Imports the local geodatabase deltas to the geodatabase and returns the SyncLayerResults.
     *
     * @param geodatabase the geodatabase to import into
     * @param localDeltaPath the path of the delta file
     * @return a ListenableFuture to complete with the sync layer results
     * @deprecated use {@link #importDeltaAsync(Geodatabase, String)} instead
     */
    @Deprecated
    public ListenableFuture<List<SyncLayerResult>> importGeodatabaseDeltaAsync(Geodatabase geodatabase, String localDeltaPath) {
        Preconditions.checkNotNull(geodatabase, "geodatabase");
        Preconditions.checkNotNull(localDeltaPath, "deltaFilePath");

        ElementFuture<List<SyncLayerResult>> future = new ElementFuture<List<SyncLayerResult>>(
                mCoreGeodatabaseSyncTask.importGeodatabaseDelta(geodatabase.getInternal(), localDeltaPath)) {
            @Override
            protected List<SyncLayerResult> convert(CoreElement element) {
                return ExtensionListConverter.convert(element.getSyncLayerResults());
            }
        };

        return future;
    }

    /**
     * Imports the local geodatabase deltas to the geodatabase and returns the SyncLayerResults.
     *
     * @param geodatabase the geodatabase to import into
     * @param inputPath path of the local data deltas
     * @return a ListenableFuture that contains the sync layer results
     */
    public static ListenableFuture<List<SyncLayerResult>> importDeltaAsync(Geodatabase geodatabase, String inputPath) {
        Preconditions.checkNotNull(geodatabase, "geodatabase");
        Preconditions.checkNotNull(inputPath, "inputPath");

        // Static because it only works on the local geodatabase and the delta file, with no
        // service or credential involved.
        ElementFuture<List<SyncLayerResult>> future = new ElementFuture<List<SyncLayerResult>>(
                CoreGeodatabaseSyncTask.importDelta(geodatabase.getInternal(), inputPath)) {
            @Override
            protected List<SyncLayerResult> convert(CoreElement element) {
                return ExtensionListConverter.convert(element.getSyncLayerResults());
            }
        };

        return future;
    }

    /**
     * Exports the geodatabase deltas from the geodatabase to the given path.
     *
     * @param geodatabase the geodatabase to export deltas from
     * @param exportDeltas the output path for the geodatabase deltas
     * @return a ListenableFuture to complete with the value of true if the delta exports succeeded and false otherwise
     */
    public static ListenableFuture<Boolean> exportDeltaAsync(Geodatabase geodatabase, String exportDeltas) {
        Preconditions.checkNotNull(geodatabase, "geodatabase");
        Preconditions.checkNotNull(exportDeltas, "outputPath");

        // The Boolean result comes from the core element; a failure to export is reported as
        // false.
        ElementFuture<Boolean> future = new ElementFuture<Boolean>(
                CoreGeodatabaseSyncTask.exportDelta(geodatabase.getInternal(), exportDeltas)) {
            @Override
            protected Boolean convert(CoreElement element) {
                return element.getBoolean();
            }
        };

        return future;
    }

    /**
     * Creates a new instance of this class from an internal implementation.
     *
     * @param internal internal implementation
     * @return created instance
     */
    public static GeodatabaseSyncTask createFromInternal(CoreGeodatabaseSyncTask internal) {
        // Wraps an existing core task and runs the same loadable and API key setup as the public
        // constructor.
        return internal == null ? null : new GeodatabaseSyncTask(internal);
    }

    /**
     * API key set to the object
     *
     * @return api key
     */
    @Override
    public String getApiKey() {
        return mApiKeyResourceImpl.getApiKey();
    }

    /**
     * Set an ArcGIS API key to the geodatabase sync task.
     *
     * @param apiKey ArcGIS Developer API key
     */
    @Override
    public void setApiKey(String apiKey) {
        mApiKeyResourceImpl.setApiKey(apiKey);
    }

    /**
     * Gets the LoadStatus which specifies the current load status of this Loadable object.
     *
     * @see Loadable#loadAsync()
     * @see Loadable#retryLoadAsync()
     */
    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    /**
     * ArcGISRuntimeException detailing the error which occurred during loading.
     */
    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    /**
     * Cancels a call to loadAsync() or retryLoadAsync().
     */
    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    /**
     * Requests to load resources on this Loadable into memory.
     */
    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    /**
     * If the object has failed loading, re-attempts it in the background.
     */
    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }

    /**
     * Registers to be notified when this Loadable is done (loading successfully or failing).
     *
     * @param doneLoadingListener a listener to be notified when this {@link Loadable} finishes loading
     */
    @Override
    public void addDoneLoadingListener(Runnable doneLoadingListener) {
        mLoadableInner.addDoneLoadingListener(doneLoadingListener);
    }

    /**
     * Removes a doneLoading listener added earlier via addDoneLoadingListener.
     *
     * @param doneLoadingListener the listener to be removed
     * @return whether the listener was present before it was removed
     */
    @Override
    public boolean removeDoneLoadingListener(Runnable doneLoadingListener) {
        return mLoadableInner.removeDoneLoadingListener(doneLoadingListener);
    }

    /**
     * Adds a listener to notify when the LoadStatus property changes.
     */
    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * Removes a LoadStatusChangedListener added earlier via addLoadStatusChangedListener.
     *
     * @param loadStatusChangedListener the existing listener to remove
     * @return whether the listener was present before it was removed
     */
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * Starts an operation requested in the native code.
     *
     * @param coreRequest the native request requesting the start of an operation
     * @return the ListenableFuture of this operation, or <code>null</code> if it could not be started
     */
    private ListenableFuture<?> startRequest(CoreRequest coreRequest) {
        ListenableFuture<?> future = null;
        try {
            // Only generate and sync requests are handled here. Any other type fails at this
            // point, and the error is stored on the request.
            if (!(coreRequest instanceof GenerateGeodatabaseRequest) && !(coreRequest instanceof SyncGeodatabaseRequest)) {
                throw new UnsupportedOperationException("Not implemented");
            }
            future = RequestFactory.create(coreRequest, this);
        } catch (Exception exception) {
            // Errors are put on the native request rather than thrown, so the listener sees a null
            // future and cancels the request.
            coreRequest.setError(null, "", exception);
        }

        return future;
    }
}
