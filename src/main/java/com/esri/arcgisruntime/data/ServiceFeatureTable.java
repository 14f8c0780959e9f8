package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.a.a;
import com.esri.arcgisruntime.internal.c.b;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.f.a.a.a_2;
import com.esri.arcgisruntime.internal.f.a.a.e;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.cx;
import com.esri.arcgisruntime.internal.jni.dm;
import com.esri.arcgisruntime.internal.jni.eq;
import com.esri.arcgisruntime.internal.q.ai;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.i;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A service feature table is used to access features from a feature service.
 **/
public final class ServiceFeatureTable extends ArcGISFeatureTable implements ApiKeyResource, RemoteResource {

  /**
   * Wrapper factory for internal tables that have no wrapper yet. It passes useCache=false because
   * the cache itself records the instance it gets back from this callback.
   */
  private static final j.a<CoreServiceFeatureTable, ServiceFeatureTable> WRAPPER_CALLBACK =
      table -> new ServiceFeatureTable(table, null, false);

  /**
   * Maps each internal table to one wrapper, so createFromInternal returns the same
   * ServiceFeatureTable for the same internal table instead of building a new wrapper each time.
   */
  private static final j<CoreServiceFeatureTable, ServiceFeatureTable> WRAPPER_CACHE = new j<>(WRAPPER_CALLBACK);

  private final CoreServiceFeatureTable mCoreServiceFeatureTable;

  private final a mApiKeyResourceImpl;

  private Item mItem;

  private Credential mCredential;

  private RequestConfiguration mRequestConfiguration;

  /**
   * Defines how features are requested from the service.
   */
  public enum FeatureRequestMode {

    /**
     * The feature mode hasn't been defined.
     */
    UNDEFINED,

    /**
     * Features are requested from the server with
     * {@link ServiceFeatureTable#populateFromServiceAsync(QueryParameters, boolean, Iterable)}.
     */
    MANUAL_CACHE,

    /**
     * Features are requested as the user interacts with the map and are cached.
     */
    ON_INTERACTION_CACHE,

    /**
     * Features are requested as the user interacts with the map and are not cached.
     */
    ON_INTERACTION_NO_CACHE
  };

  /**
   * Specifies the type of query to execute when using the
   * {@link ServiceFeatureTable#queryFeaturesAsync(QueryParameters, QueryFeatureFields)} method.
   */
  public enum QueryFeatureFields {
    /**
     * Specifies that only IDs be returned from a query.
     */
    IDS_ONLY,

    /**
     * Specifies that the returned features only contain a minimum subset of attributes.
     */
    MINIMUM,

    /**
     * Specifies that all attributes should be requested from the server.
     */
    LOAD_ALL
  };

  /**
   * Returns the service feature table wrapping the given internal table.
   *
   * @return the wrapping table, or null if {@code coreServiceFeatureTable} is null
   */
  @Nullable
  public static ServiceFeatureTable createFromInternal(@Nullable CoreServiceFeatureTable coreServiceFeatureTable) {
    // A null internal table gives null rather than an empty wrapper. Callers such as
    // ServiceGeodatabase.getTable dereference the result without a check.
    return coreServiceFeatureTable != null ? WRAPPER_CACHE.a(coreServiceFeatureTable) : null;
  }

  /**
   * Creates a service feature table from the specified URL, which is intended to point to a feature table in an
   * ArcGIS feature service.
   *
   * @param url The URL of a feature table found in an ArcGIS feature service.
   */
  public ServiceFeatureTable(@Nonnull String url) {
    // The argument check runs inside the static helper because a this(...) call must be the first
    // statement of the constructor.
    this(createCoreTableFromUrl(url), null, true);
  }

  /**
   * Creates a service feature table that is related to the given parent table.
   *
   * @param parent           the parent table related to the new service feature table
   * @param relationshipInfo contains information on how the parent table is related
   */
  public ServiceFeatureTable(@Nonnull ServiceFeatureTable parent, @Nonnull RelationshipInfo relationshipInfo) {
    this(createCoreTableFromRelationship(parent, relationshipInfo), null, true);
  }

  /**
   * Creates a service feature table from a layer of a portal item.
   *
   * @param portalItem The portal item of a feature layer presented as a service feature table
   * @param layerId    The id of the feature Layer associated with this feature table
   */
  public ServiceFeatureTable(@Nonnull PortalItem portalItem, long layerId) {
    // The portal item is passed on so getItem returns the caller's instance and
    // getServiceGeodatabase can fall back to that portal's credential.
    this(createCoreTableFromPortalItem(portalItem, layerId), portalItem, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Nonnull
  public String getUri() {
    return mCoreServiceFeatureTable.Y();
  }

  /**
   * The runtime configuration settings for the service.
   *
   * @param requestConfiguration the runtime configuration settings, or null
   */
  @Override
  public void setRequestConfiguration(@Nullable RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * The runtime configuration settings for the service.
   *
   * @return the runtime configuration settings (null if not set)
   */
  @Nullable
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * The credential that is required to access this resource.
   *
   * @param credential the credential for this resource, or null to reset to a null value
   */
  @Override
  public void setCredential(@Nullable Credential credential) {
    // The full credential is kept on this side. Only its username is pushed down, and a null
    // credential clears it there as well.
    mCredential = credential;
    if (credential == null) {
      mCoreServiceFeatureTable.h(null);
    } else {
      mCoreServiceFeatureTable.h(credential.getUsername());
    }
  }

  /**
   * The credential that is required to access this resource.
   *
   * @return the credential used to access this resource (null if not set)
   */
  @Nullable
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Checks url before building the internal table, so a null url is rejected here rather than
   * inside the internal constructor.
   */
  @Nonnull
  private static CoreServiceFeatureTable createCoreTableFromUrl(@Nonnull String url) {
    f.a(url, "url");
    return new CoreServiceFeatureTable(url);
  }

  @Nonnull
  private static CoreServiceFeatureTable createCoreTableFromRelationship(
      @Nonnull ServiceFeatureTable parent, @Nonnull RelationshipInfo relationshipInfo) {
    // The label "table" is the name reported on failure, even though the parameter is called
    // parent.
    f.a(parent, "table");
    f.a(relationshipInfo, "relationshipInfo");
    return new CoreServiceFeatureTable(parent.getInternal(), relationshipInfo.getInternal());
  }

  @Nonnull
  private static CoreServiceFeatureTable createCoreTableFromPortalItem(
      @Nonnull PortalItem portalItem, long layerId) {
    f.a(portalItem, "portalItem");
    return new CoreServiceFeatureTable(portalItem.getInternal(), layerId);
  }

  /**
   * Shared by the public constructors (useCache=true) and the cache callback (useCache=false).
   * With false, a second cache registration for the same internal table is avoided.
   */
  private ServiceFeatureTable(@Nonnull CoreServiceFeatureTable coreServiceFeatureTable, @Nullable PortalItem portalItem, boolean useCache) {
    // The super call has to come first, so the internal table is already validated by the static
    // factory helpers before it gets here.
    super(coreServiceFeatureTable);
    mCoreServiceFeatureTable = coreServiceFeatureTable;

    if (portalItem == null) {
      // With no portal item, the item is derived from the internal table and may be null. getItem
      // retries that lookup lazily.
      mItem = com.esri.arcgisruntime.internal.q.j.a(coreServiceFeatureTable.ad());
    } else {
      mItem = portalItem;
    }

    // Registers this new wrapper so that later createFromInternal calls on the same internal table
    // return this instance.
    if (useCache) {
      WRAPPER_CACHE.a(this, coreServiceFeatureTable);
    }

    mApiKeyResourceImpl = new a(coreServiceFeatureTable);
  }

  /**
   * {@inheritDoc}
   */
  @Nonnull
  @Override
  public CoreServiceFeatureTable getInternal() {
    return mCoreServiceFeatureTable;
  }

  /**
   * Gets the buffer factor used when requesting data from the server.
   *
   * @return the buffer factor
   */
  public double getBufferFactor() {
    return mCoreServiceFeatureTable.Z();
  }

  /**
   * Sets the buffer factor used when requesting data from the server.
   *
   * @param bufferFactor the buffer factor
   */
  public void setBufferFactor(double bufferFactor) {
    mCoreServiceFeatureTable.a(bufferFactor);
  }

  /**
   * The extent of the data behind the table in the service.
   *
   * @return the extent of the data
   */
  @Nullable
  @Override
  public Envelope getExtent() {
    // The extent is read from the internal table once and then cached. A null result is not
    // cached, so it is looked up again on the next call.
    if (mExtent == null)
      mExtent = Envelope.createFromInternal(mCoreServiceFeatureTable.G());
    return mExtent;
  }
  private Envelope mExtent;

  /**
   * Defines how features are requested from the server.
   *
   * @return the feature request mode
   */
  @Nonnull
  public FeatureRequestMode getFeatureRequestMode() {
    return com.esri.arcgisruntime.internal.q.j.a(mCoreServiceFeatureTable.ab());
  }

  /**
   * Defines how features are requested from the server.
   *
   * @param featureRequestMode the feature request mode
   * @throws IllegalArgumentException if {@code featureRequestMode} is null
   */
  public void setFeatureRequestMode(@Nonnull FeatureRequestMode featureRequestMode) {
    // An explicit check is used so a null mode fails with IllegalArgumentException before it
    // reaches the enum conversion.
    if (featureRequestMode == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "featureRequestMode"));
    }
    mCoreServiceFeatureTable.a(com.esri.arcgisruntime.internal.q.j.a(featureRequestMode));
  }

  /**
   * Instructs the service feature table to apply all the edit operations and push the results to the server.
   *
   * @return a future that completes when the operation is done
   */
  @Nonnull
  public ListenableFuture<List<FeatureEditResult>> applyEditsAsync() {
    return new b<List<FeatureEditResult>>(
        mCoreServiceFeatureTable.af()) {
      @Override
      protected List<FeatureEditResult> b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected List<FeatureEditResult> extractResult(@Nonnull CoreElement coreElement) {
        return ai.a(coreElement.h());
      }
    };
  }

  /**
   * Clears the cache of the {@link ServiceFeatureTable}.
   *
   * @param clearAll whether to clear the entire cache
   */
  public void clearCache(boolean clearAll) {
    mCoreServiceFeatureTable.c(clearAll);
  }

  /**
   * Populates the {@link ServiceFeatureTable} with all features matching the request from the server.
   * <p>
   * <b>Note:</b> FeatureRequestMode needs to be set as {@link FeatureRequestMode#MANUAL_CACHE} to use this method.
   * </p>
   *
   * @param queryParameters Object containing the query parameters to apply.
   * @param cacheFeatures   Determines the cache contents management.
   * @param outFields       Names of the fields for which the attribute values are returned in the query
   *                        result.
   * @return A {@link FeatureQueryResult} that provides access to the features that match the request.
   * @throws IllegalArgumentException if {@code queryParameters} is null
   * @throws IllegalStateException if the feature request mode is not {@link FeatureRequestMode#MANUAL_CACHE}
   */
  @Nonnull
  public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(@Nonnull QueryParameters queryParameters, boolean cacheFeatures, @Nullable Iterable<String> outFields) {
    if (queryParameters == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "query"));
    }

    // The mode is checked before any request is built, so a call in the wrong mode throws
    // synchronously instead of failing through the future.
    if (getFeatureRequestMode() != FeatureRequestMode.MANUAL_CACHE) {
      throw new IllegalStateException("populateFromServiceAsync should be called only in MANUAL_CACHE mode.");
    }

    // A null outFields is still handed to the conversion as is. Its meaning is left to the
    // internal query.
    CoreVector coreOutFields = i.a(outFields, String.class);

    return new b<FeatureQueryResult>(
        mCoreServiceFeatureTable.a(queryParameters.getInternal(), cacheFeatures, coreOutFields)) {
      @Override
      protected FeatureQueryResult b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected FeatureQueryResult extractResult(@Nonnull CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.Q());
      }
    };
  }

  /**
   * Queries the features in this feature table that match the {@link QueryParameters}.
   *
   * @param query the query parameters
   * @return An instance of {@link FeatureQueryResult} that provides access to the features that match the query.
   */
  @Nonnull
  @Override
  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(@Nonnull QueryParameters query) {
    return super.queryFeaturesAsync(query);
  }

  /**
   * Queries the features in this feature table that match the {@link QueryParameters}, requesting the given
   * set of fields.
   *
   * @param parameters  Contains the conditions that specify which {@link Feature} objects are in the result set.
   * @param queryFields Specifies which fields to query.
   * @return A {@link FeatureQueryResult} that provides access to the retrieved {@link Feature} objects.
   */
  @Nonnull
  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(@Nonnull QueryParameters parameters, @Nonnull QueryFeatureFields queryFields) {

    f.a(parameters, "queryParameters");
    f.a(queryFields, "queryFields");

    return new b<FeatureQueryResult>(
        mCoreServiceFeatureTable.a(parameters.getInternal(), com.esri.arcgisruntime.internal.q.j.a(queryFields))) {
      @Override
      protected FeatureQueryResult b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected FeatureQueryResult extractResult(@Nonnull CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.Q());
      }
    };
  }

  /**
   * Queries the related features of the designated {@link ArcGISFeature} using the specified
   * {@link RelatedQueryParameters}.
   *
   * @param feature     The ArcGIS feature to query for
   * @param parameters  The query parameters
   * @param queryFields Specifies which fields to query
   * @return A {@code ListenableFuture} object of {@link List} of {@link RelatedFeatureQueryResult} instances.
   * @see RelatedFeatureQueryResult
   */
  @Nonnull
  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(@Nonnull ArcGISFeature feature, @Nonnull RelatedQueryParameters parameters, @Nonnull QueryFeatureFields queryFields) {
    f.a(feature, "feature");
    f.a(parameters, "relatedQueryParameters");
    f.a(queryFields, "queryFields");
    return new b<List<RelatedFeatureQueryResult>>(
        mCoreServiceFeatureTable.a(feature.getInternal(), parameters.getInternal(), com.esri.arcgisruntime.internal.q.j.a(queryFields))) {
      @Override
      protected List<RelatedFeatureQueryResult> b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected List<RelatedFeatureQueryResult> extractResult(@Nonnull CoreElement coreElement) {
        return ai.a(coreElement.h());
      }
    };
  }

  /**
   * Sets the definition expression for the table.
   *
   * @param expression the expression to set
   **/
  public void setDefinitionExpression(@Nullable String expression) {
    mCoreServiceFeatureTable.f(expression);
  }

  /**
   * Gets the definition expression for the table.
   *
   * @return the expression
   **/
  @Nullable
  public String getDefinitionExpression() {
    return mCoreServiceFeatureTable.aa();
  }

  /**
   * Gets the geodatabase version of the table.
   *
   * @return geodatabase version
   */
  @Nullable
  public String getGeodatabaseVersion() {
    return mCoreServiceFeatureTable.ac();
  }

  /**
   * Sets the geodatabase version of the table.
   *
   * @param geodatabaseVersion the geodatabase version
   */
  public void setGeodatabaseVersion(@Nullable String geodatabaseVersion) {
    mCoreServiceFeatureTable.g(geodatabaseVersion);
  }

  /**
   * {@link Item} of the service feature table.
   *
   * @return item of the table
   */
  @Nonnull
  public Item getItem() {
    // Covers the case where the constructor's lookup returned null. The lookup is tried again each
    // time until a value is found.
    if (mItem == null) {
      mItem = com.esri.arcgisruntime.internal.q.j.a(mCoreServiceFeatureTable.ad());
    }
    return mItem;
  }

  /**
   * Instructs the service feature table to undo all pending local edits.
   *
   * @return a future that completes when the operation is done
   */
  @Nonnull
  public ListenableFuture<Void> undoLocalEditsAsync() {
    return new b<Void>(mCoreServiceFeatureTable.ag()) {
      @Override
      protected Void b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nullable
      protected Void extractResult(@Nonnull CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Loads or refreshes a group of features from the service.
   * <p>
   * When the operation is done, {@link Feature#refresh()} is called on each of the features.
   * </p>
   *
   * @param features the features to be loaded or refreshed
   * @return a future that completes when the operation is done
   */
  @Nonnull
  public ListenableFuture<Void> loadOrRefreshFeaturesAsync(@Nonnull Iterable<Feature> features) {
    // The features are used twice: converted to a vector now, and iterated again when the future
    // finishes. Passing a one-shot Iterable would leave the second pass empty.
    f.a((Object) features, "features");
    CoreVector coreFeatures = i.a(features, Feature.class);
    b<Void> future = new b<Void>(mCoreServiceFeatureTable.d(coreFeatures)) {
      @Override
      protected Void b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nullable
      protected Void extractResult(@Nonnull CoreElement element) {
        return null;
      }
    };
    // Each Feature is refreshed after the service load finishes, so the Java objects show the
    // newly loaded attributes.
    future.a(new Runnable() {
      @Override
      public void run() {
        for (Feature feature : features) {
          feature.refresh();
        }
      }
    });
    return future;
  }

  /**
   * Gets the service geodatabase that contains this table.
   *
   * @return service geodatabase holding this table
   */
  @Nonnull
  public ServiceGeodatabase getServiceGeodatabase() {
    // The geodatabase wrapper is created and given a credential only once. Credentials set on this
    // table later are not passed on to it.
    if (mServiceGeodatabase == null) {
      mServiceGeodatabase = ServiceGeodatabase.createFromInternal(mCoreServiceFeatureTable.ae());
      if (mServiceGeodatabase != null) {
        // This table's own credential wins. Otherwise the portal's credential is used if the table
        // came from a portal item, and if there is neither, none is set.
        if (mCredential != null) {
          mServiceGeodatabase.setCredential(mCredential);
        } else if (mItem instanceof PortalItem) {
          mServiceGeodatabase.setCredential(((PortalItem) mItem).getPortal().getCredential());
        }
      }
    }
    return mServiceGeodatabase;
  }
  private ServiceGeodatabase mServiceGeodatabase;

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setApiKey(@Nullable String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  @Nullable
  @Override
  protected ListenableFuture<?> onRequestRequired(@Nonnull CoreRequest coreRequest) {
    // Any failure is reported through coreRequest.a(...) and null is returned. Exceptions
    // therefore never reach the internal caller.
    @SuppressWarnings("rawtypes") ListenableFuture future = null;
    try {
      if (coreRequest instanceof eq
          || coreRequest instanceof dm) {
        // the request method decides how the request is sent
        cx requestMethod = coreRequest.f();
        // A multipart POST needs an attachment. The handler is built from the first attachment
        // only, at index 0.
        if (requestMethod == cx.MULTIPARTPOST) {
          CoreArray attachmentsToUpload = coreRequest.h();
          // A null or empty attachment array ends up in the catch block as a failed request.
          if (attachmentsToUpload != null && attachmentsToUpload.getSize() > 0) {
            a_2 requestHandler = new a_2(coreRequest, this, coreRequest.g(), i.a(coreRequest.o()), attachmentsToUpload.getElement(0).bv());
            requestHandler.a(true);
            future = com.esri.arcgisruntime.internal.m.b.a(coreRequest, requestHandler);
          } else {
            throw(new UnsupportedOperationException("This type of request must have an attachment"));
          }
        } else {
          // Raw POST bodies are sent as given. Every other method goes through the standard
          // handler, with a POST flag set when the method is POST.
          if (requestMethod == cx.RAWPOST) {
            future = com.esri.arcgisruntime.internal.m.b.b(coreRequest, this);
          } else {
            e requestHandler = new e(coreRequest, this, coreRequest.g(), i.a(coreRequest.o()), coreRequest.f() == cx.POST);
            requestHandler.a(true);
            future = requestHandler.e();
            // Ties the handler's future back to the internal request so the response is delivered
            // to it.
            e.a(future, coreRequest);
          }
        }
      } else {
        // Only the two request kinds above are served. Anything else fails the request through the
        // catch block.
        throw(new UnsupportedOperationException("Not implemented"));
      }
    } catch (Exception e) {
      coreRequest.a(null, "", e);
    }
    return future;
  }

}
