/*
 * Wraps a native geodatabase to expose its feature and annotation tables, sync properties,
 * generate extent or geometry, and transaction control. Native calls go through one
 * CoreGeodatabase. Loading is handed to a LoadableInner, whose request callback passes core
 * requests to onRequestRequired and tracks the returned future as a PendingRequest. Transaction
 * changes flow the other way: the core reports a flag to a FlagListener registered in the
 * constructor, which builds a TransactionStatusChangedEvent and dispatches it to each registered
 * EventRunner. Wrappers made by the public constructor are put in a static WrapperCache keyed by
 * the core object, and createFromInternal uses that cache to map core objects back to wrappers.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.event.dispatch.EventRunner;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabase;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.FlagListener;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A geodatabase only dataset. Allows local data access via a dataset.
 */

public final class Geodatabase implements Loadable {

    /**
     * Builds wrappers for the cache with addToCache false, so the constructor skips its own put.
     */
    private final static WrapperCache.Callback<CoreGeodatabase, Geodatabase> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreGeodatabase, Geodatabase>() {

        @Override

        public Geodatabase wrap(CoreGeodatabase coreGeodatabase) {

            return createGeodatabase(coreGeodatabase);

        }

        private Geodatabase createGeodatabase(CoreGeodatabase coreGeodatabase) {

            Geodatabase wrapped = new Geodatabase(coreGeodatabase, false);

            return wrapped;

        }

    };

    private final static WrapperCache<CoreGeodatabase, Geodatabase> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);



    private final CoreGeodatabase mCoreGeodatabase;

    private final LoadableInner mLoadableInner;

    /**
     * Table lists are fetched again while they are null or empty, so an empty result is never
     * kept. A non-empty list is reused for the life of this wrapper.
     */
    private List<GeodatabaseFeatureTable> mFeatureTables;

    private List<GeodatabaseFeatureTable> mAnnotationTables;

    /**
     * Cached results of the generate extent and generate geometry getters. Each stays null, and is
     * queried again on the next call, until its conversion yields a non-null value.
     */
    private Envelope mEnvelope;

    private Geometry mGeometry;

    /**
     * Owned by this wrapper and passed to each PendingRequest created for a core request.
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();

    /**
     * Copy-on-write, so the dispatch loop walks a snapshot. Listeners added or removed while an
     * event is being dispatched do not disturb that loop.
     */
    private final List<EventRunner<TransactionStatusChangedListener, TransactionStatusChangedEvent<Geodatabase>>> mTransactionStatusChangedRunners = new CopyOnWriteArrayList<>();

    /**
     * Field initialisers run before the constructor body, so this is non-null when the constructor
     * registers it with the core. The flag becomes the event's in-transaction value.
     */
    private FlagListener mCoreTransactionStatusChangedCallbackListener = new FlagListener() {

        @Override

        public void onFlagChanged(boolean flag) {

            // No event is built when nobody listens. Otherwise one event object is shared by every
            // runner.
            if (!mTransactionStatusChangedRunners.isEmpty()) {

                TransactionStatusChangedEvent transactionStatusChangedChangedEvent = new TransactionStatusChangedEvent(

                        Geodatabase.this, flag);

                for (Iterator iterator = mTransactionStatusChangedRunners.iterator(); iterator.hasNext(); ) {

                    EventRunner<TransactionStatusChangedListener, TransactionStatusChangedEvent<Geodatabase>> eventRunner =

                            (EventRunner) iterator.next();

                    eventRunner.dispatch(transactionStatusChangedChangedEvent);

                }

            }

        }

    };



    private Geodatabase(CoreGeodatabase coreGeodatabase, boolean addToCache) {

        mCoreGeodatabase = coreGeodatabase;

        // Core requests raised during loading are passed to onRequestRequired. The future it
        // returns is wrapped in a PendingRequest that shares mPendingRequests.
        mLoadableInner = new LoadableInner(this, coreGeodatabase, new RequestRequiredListener() {

            @Override

            public void requestRequired(CoreRequest coreRequest) {

                ListenableFuture<?> future = onRequestRequired(coreRequest);

                new PendingRequest(coreRequest, future, mPendingRequests).start();

            }

        });

        // Runs for wrappers from both constructors, so wrappers built by the cache callback also
        // relay transaction changes.
        mCoreGeodatabase.setTransactionStatusChangedListener(mCoreTransactionStatusChangedCallbackListener);

        if (addToCache) {

            WRAPPER_CACHE.put(this, coreGeodatabase);

        }

    }



    /**
     * A null core geodatabase gives null; otherwise the lookup is keyed by the core object.
     */
    public static Geodatabase createFromInternal(CoreGeodatabase coreGeodatabase) {

        return coreGeodatabase != null ? WRAPPER_CACHE.get(coreGeodatabase) : null;

    }



    protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {

        throw new UnsupportedOperationException("Not implemented");

    }



    public Geodatabase(String geodatabasePath) {

        // The helper checks the path for null and creates the native geodatabase before the
        // private constructor runs. Passing true puts the new wrapper in the cache.
        this(createCoreGeodatabase(geodatabasePath), true);

    }



    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {

        // Example: if the first call returns an empty list, the next call asks the core again;
        // once a call returns, say, three tables, that list is returned on every later call.
        if (this.mFeatureTables == null || this.mFeatureTables.isEmpty()) {

            this.mFeatureTables = ExtensionListConverter.toList(this.mCoreGeodatabase.getGeodatabaseFeatureTables());

        }

        return this.mFeatureTables;

    }



    /**
     * Looked up in the core on every call rather than in mFeatureTables. If the core returns null,
     * so does this method.
     */
    public GeodatabaseFeatureTable getGeodatabaseFeatureTable(String featureTableName) {

        return GeodatabaseFeatureTable.createFromInternal(this.mCoreGeodatabase.getGeodatabaseFeatureTable(featureTableName));

    }



    /**
     * Same as the name lookup but keyed by service layer id; nothing is cached.
     */
    public GeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(int serviceLayerId) {

        return GeodatabaseFeatureTable.createFromInternal(this.mCoreGeodatabase.getGeodatabaseFeatureTableByServiceLayerId(serviceLayerId));

    }



    public List<GeodatabaseFeatureTable> getGeodatabaseAnnotationTables() {

        // Same refetch rule as the feature tables: empty results are never kept.
        if (this.mAnnotationTables == null || this.mAnnotationTables.isEmpty()) {

            this.mAnnotationTables = ExtensionListConverter.toList(this.mCoreGeodatabase.getGeodatabaseAnnotationTables());

        }

        return this.mAnnotationTables;

    }



    /**
     * Annotation tables are wrapped by the same GeodatabaseFeatureTable cache as feature tables,
     * and this lookup is not cached.
     */
    public GeodatabaseFeatureTable getGeodatabaseAnnotationTable(String annotationTableName) {

        return GeodatabaseFeatureTable.createFromInternal(this.mCoreGeodatabase.getGeodatabaseAnnotationTable(annotationTableName));

    }



    public GeodatabaseFeatureTable getGeodatabaseAnnotationTableByServiceLayerId(int serviceLayerId) {

        return GeodatabaseFeatureTable.createFromInternal(this.mCoreGeodatabase.getGeodatabaseAnnotationTableByServiceLayerId(serviceLayerId));

    }



    public boolean hasLocalEdits() {

        return this.mCoreGeodatabase.hasLocalEdits();

    }



    public String getServiceUrl() {

        return this.mCoreGeodatabase.getServiceUrl();

    }



    /**
     * The core sync id is converted to a UUID by EnumConverter. The sync model on the next getter
     * is converted the same way.
     */
    public UUID getSyncId() {

        return EnumConverter.convert(this.mCoreGeodatabase.getSyncId());

    }



    public SyncModel getSyncModel() {

        return EnumConverter.convert(this.mCoreGeodatabase.getSyncModel());

    }



    public boolean isSyncEnabled() {

        return this.mCoreGeodatabase.isSyncEnabled();

    }



    /**
     * @deprecated Use getGenerateGeodatabaseGeometry
     */
    @Deprecated
    public Envelope getGenerateGeodatabaseExtent() {

        // Cached only once the conversion gives non-null. The geometry getter below keeps its own
        // separate cache.
        if (this.mEnvelope == null) {

            this.mEnvelope = Envelope.createFromInternal(this.mCoreGeodatabase.getGenerateGeodatabaseExtent());

        }

        return this.mEnvelope;

    }



    public Geometry getGenerateGeodatabaseGeometry() {

        if (this.mGeometry == null) {

            // Converted from the core geometry by EnumConverter and then reused on later calls.
            this.mGeometry = EnumConverter.convert(this.mCoreGeodatabase.getGenerateGeodatabaseGeometry());

        }

        return this.mGeometry;

    }



    public String getPath() {

        return this.mCoreGeodatabase.getPath();

    }



    /**
     * Closes the geodatabase.
     */
    public void close() {

        // Closes only the native geodatabase. Cached lists, extent and geometry remain in their
        // fields.
        this.mCoreGeodatabase.close();

    }



    public boolean isInTransaction() {

        return this.mCoreGeodatabase.isInTransaction();

    }



    /**
     * Transaction calls go straight to the core. Listeners hear about status changes only through
     * the flag listener registered in the constructor, not from these methods directly.
     */
    public void beginTransaction() {

        this.mCoreGeodatabase.beginTransaction();

    }



    public void commitTransaction() {

        this.mCoreGeodatabase.commitTransaction();

    }



    public void rollbackTransaction() {

        this.mCoreGeodatabase.rollbackTransaction();

    }



    public void addTransactionStatusChangedListener(final TransactionStatusChangedListener listener) {

        // A null listener fails here rather than during dispatch. Each call adds a new runner, so
        // adding the same listener twice adds two runners.
        Preconditions.checkNotNull(listener, "listener");

        mTransactionStatusChangedRunners.add(

                new EventRunner<TransactionStatusChangedListener, TransactionStatusChangedEvent<Geodatabase>>(listener) {

                    @Override

                    protected void handle(Geodatabase.TransactionStatusChangedEvent<Geodatabase> event) {

                        listener.transactionStatusChanged(event);

                    }

                });

    }



    public boolean removeTransactionStatusChangedListener(TransactionStatusChangedListener listener) {

        // Matching is left to EventRunner.remove, and its boolean is returned unchanged.
        return EventRunner.remove(mTransactionStatusChangedRunners, listener);

    }



    public long getMinServerGeneration() {

        return this.mCoreGeodatabase.getMinServerGeneration();

    }



    public CoreGeodatabase getInternal() {

        return this.mCoreGeodatabase;

    }



    /**
     * This method and each Loadable method below forward to mLoadableInner.
     */
    @Override

    public LoadStatus getLoadStatus() {

        return this.mLoadableInner.getLoadStatus();

    }



    @Override

    public ArcGISRuntimeException getLoadError() {

        return this.mLoadableInner.getLoadError();

    }



    @Override

    public void cancelLoad() {

        this.mLoadableInner.cancelLoad();

    }



    @Override

    public void loadAsync() {

        this.mLoadableInner.loadAsync();

    }



    @Override

    public void retryLoadAsync() {

        this.mLoadableInner.retryLoadAsync();

    }



    @Override

    public void addDoneLoadingListener(Runnable runnable) {

        this.mLoadableInner.addDoneLoadingListener(runnable);

    }



    @Override

    public boolean removeDoneLoadingListener(Runnable runnable) {

        return this.mLoadableInner.removeDoneLoadingListener(runnable);

    }



    @Override

    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {

        this.mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);

    }



    @Override

    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {

        return this.mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);

    }



    /**
     * Null-checks the path before the native geodatabase is constructed.
     */
    private static CoreGeodatabase createCoreGeodatabase(String geodatabasePath) {

        Preconditions.checkNotNull(geodatabasePath, "geodatabasePath");

        return new CoreGeodatabase(geodatabasePath);

    }



    /**
     * The callback receives the raw event type. The event's source is the Geodatabase whose core
     * reported the change.
     */
    public interface TransactionStatusChangedListener extends EventListener {

        void transactionStatusChanged(TransactionStatusChangedEvent event);

    }



    /**
     * Immutable event that carries the geodatabase as its EventObject source and the transaction
     * flag passed in by the core callback.
     */
    public static final class TransactionStatusChangedEvent<S extends Geodatabase> extends EventObject {

        private final boolean mIsInTransaction;



        public TransactionStatusChangedEvent(S source, boolean isTransactionActive) {

            super(source);

            this.mIsInTransaction = isTransactionActive;

        }



        public boolean isInTransaction() {

            return this.mIsInTransaction;

        }

    }

}
