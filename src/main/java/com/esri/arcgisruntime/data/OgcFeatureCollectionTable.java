package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreOGCFeatureCollectionTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.NetworkRequest;
import com.esri.arcgisruntime.internal.network.RequestDetails;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.ConvertingFuture;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.layers.OgcFeatureCollectionInfo;

import java.util.List;

/**
 * An OgcFeatureCollectionTable represents features in a feature collection on an OGC API - Features service.
 */
public final class OgcFeatureCollectionTable extends FeatureTable {

    /**
     * A method reference stands in for the anonymous callback used in the other tables. It builds
     * wrappers that are not cached again.
     */
    private static final WrapperCache.Callback<CoreOGCFeatureCollectionTable, OgcFeatureCollectionTable> WRAPPER_CALLBACK = OgcFeatureCollectionTable::wrapCoreTable;
    private static final WrapperCache<CoreOGCFeatureCollectionTable, OgcFeatureCollectionTable> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    private final CoreOGCFeatureCollectionTable mCoreOGCFeatureCollectionTable;

    private static OgcFeatureCollectionTable wrapCoreTable(CoreOGCFeatureCollectionTable coreTable) {

        OgcFeatureCollectionTable wrapped = new OgcFeatureCollectionTable(coreTable, false);

        return wrapped;

    }

    /**
     * Creates an OgcFeatureCollectionTable instance.
     *
     * @param ogcFeatureCollectionInfo an ogcFeatureCollectionInfo.
     */
    public OgcFeatureCollectionTable(OgcFeatureCollectionInfo ogcFeatureCollectionInfo) {

        // Null info is rejected before the native table is created.
        this(createCoreTable(ogcFeatureCollectionInfo), true);

    }

    private static CoreOGCFeatureCollectionTable createCoreTable(OgcFeatureCollectionInfo ogcFeatureCollectionInfo) {

        Preconditions.checkNotNull(ogcFeatureCollectionInfo, "ogcFeatureCollectionInfo");

        return new CoreOGCFeatureCollectionTable(ogcFeatureCollectionInfo.getInternal());

    }

    /**
     * Creates an OgcFeatureCollectionTable instance from the given url for an OGC API - Features service, and the given
     * collection ID.
     *
     * @param url          to an OGC API - Features service.
     * @param collectionId of a collection within the api.
     */
    public OgcFeatureCollectionTable(String url, String collectionId) {

        this(createCoreTableFromUrl(url, collectionId), true);

    }

    private static CoreOGCFeatureCollectionTable createCoreTableFromUrl(String url, String collectionId) {

        // Both values are checked for null only. Empty strings are passed through to the native
        // constructor.
        Preconditions.checkNotNull(url, "url");
        Preconditions.checkNotNull(collectionId, "collectionId");

        return new CoreOGCFeatureCollectionTable(url, collectionId);

    }

    private OgcFeatureCollectionTable(CoreOGCFeatureCollectionTable coreTable, boolean addToCache) {

        super(coreTable);
        mCoreOGCFeatureCollectionTable = coreTable;

        // Only the public constructors cache. Cache-built wrappers pass false.
        if (addToCache) {

            WRAPPER_CACHE.put(this, coreTable);

        }

    }

    /**
     * Sets the feature request mode.
     *
     * @param featureRequestMode the feature request mode
     */
    public void setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode featureRequestMode) {

        Preconditions.checkNotNull(featureRequestMode, "featureRequestMode");

        this.mCoreOGCFeatureCollectionTable.setFeatureRequestMode(EnumConverter.convert(featureRequestMode));
    }

    /**
     * @return the currently active feature request mode.
     */
    public ServiceFeatureTable.FeatureRequestMode getFeatureRequestMode() {

        return EnumConverter.convert(this.mCoreOGCFeatureCollectionTable.getFeatureRequestMode());

    }

    /**
     * Fetches features matching the given query parameters from the service.
     *
     * @param queryParameters containing what-where and spatial query filters on features in the feature table.
     * @param forceRefresh    defines whether features should be fetched again.
     * @param outputFields    the fields requested in this query.
     * @return a feature query result on completion.
     */
    public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(QueryParameters queryParameters, boolean forceRefresh, List<Field> outputFields) {

        Preconditions.checkNotNull(queryParameters, "queryParameters");

        // The output fields become a native vector. A null or empty list is handled by
        // ListConverter.
        CoreVector coreVector = ListConverter.toCoreVector(outputFields, Field.class);

        // The raw native future is wrapped so that callers get a FeatureQueryResult instead of a
        // CoreElement.
        return new ConvertingFuture(this.mCoreOGCFeatureCollectionTable.populateFromServiceAsync(queryParameters.getInternal(), forceRefresh, coreVector)) {
            @Override
            protected Object convert(CoreElement coreElement) {
                return this.convertElement(coreElement);
            }

            protected FeatureQueryResult convertElement(CoreElement coreElement) {
                return (FeatureQueryResult) ListConverter.fromElement(coreElement);
            }
        };

    }

    /**
     * @return the url of the collection as a string.
     */
    public String getUrl() {

        return mCoreOGCFeatureCollectionTable.getUrl();
    }

    @Override
    protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {
        // Stays null when the request fails, and the error is then reported on coreRequest.
        ListenableFuture<?> future = null;
        try {
            // Only network requests are run. Any other kind throws, and the catch below turns that
            // into an error on the request.
            if (coreRequest instanceof NetworkRequest) {
                future = RequestHandler.execute(coreRequest, new RequestDetails(coreRequest.getUrl(), null, null));
            } else {
                throw new UnsupportedOperationException("Not implemented");
            }
        } catch (Exception e) {
            // The error is set on the native request, not thrown, so native code sees the failure
            // and the caller gets null.
            coreRequest.setError(null, "", e);
        }
        return future;
    }

    public static OgcFeatureCollectionTable createFromInternal(CoreOGCFeatureCollectionTable coreTable) {

        return coreTable != null ? WRAPPER_CACHE.get(coreTable) : null;

    }

    @Override
    public CoreOGCFeatureCollectionTable getInternal() {

        return mCoreOGCFeatureCollectionTable;

    }
}
