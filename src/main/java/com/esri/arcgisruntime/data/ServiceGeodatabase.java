package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceInfo;
import com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType;
import com.esri.arcgisruntime.arcgisservices.ServiceVersionInfo;
import com.esri.arcgisruntime.arcgisservices.ServiceVersionParameters;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.c.b;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.h.c;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceGeodatabase;
import com.esri.arcgisruntime.internal.jni.eq;
import com.esri.arcgisruntime.internal.m.a;
import com.esri.arcgisruntime.internal.q.aj;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.i;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A geodatabase accessed via a feature service.
 */
public final class ServiceGeodatabase implements RemoteResource, Loadable {

  /**
   * Wrappers created on a cache miss use placeInWrapperCache=false because the cache stores the
   * returned instance itself.
   */
  private static final j.a<CoreServiceGeodatabase, ServiceGeodatabase> WRAPPER_CALLBACK =
      ServiceGeodatabase::wrapInternal;

  /**
   * Keeps one wrapper per internal geodatabase. That lets state held only on this side, such as
   * the credential, request configuration and connected-tables list, persist across
   * createFromInternal calls.
   */
  private static final j<CoreServiceGeodatabase, ServiceGeodatabase> WRAPPER_CACHE =
      new j<>(WRAPPER_CALLBACK);

  private final CoreServiceGeodatabase mCoreServiceGeodatabase;

  private final c mLoadableInner;

  @Nullable
  private ListenableList<ServiceFeatureTable> mConnectedFeatureTables;

  /**
   * Holds requests that are still in flight. Each entry is handed this list when it is created in
   * dispatchRequest.
   */
  private final List<a> mPendingRequests = new ArrayList<>();

  @Nullable
  private ArcGISFeatureServiceInfo mArcGISFeatureServiceInfo;

  private ServiceGeodatabase(@Nonnull final CoreServiceGeodatabase coreServiceGeodatabase, boolean placeInWrapperCache) {
    mCoreServiceGeodatabase = coreServiceGeodatabase;
    // Load-time network requests from the internal geodatabase are sent through dispatchRequest.
    mLoadableInner = new c(this, coreServiceGeodatabase, request -> dispatchRequest(request));
    if (placeInWrapperCache) {
      WRAPPER_CACHE.a(this, coreServiceGeodatabase);
    }
  }

  @Nonnull
  private static ServiceGeodatabase wrapInternal(@Nonnull final CoreServiceGeodatabase coreServiceGeodatabase) {
    return new ServiceGeodatabase(coreServiceGeodatabase, false);
  }

  /**
   * Creates a service geodatabase.
   *
   * @param url The URL of the feature service
   */
  public ServiceGeodatabase(@Nonnull String url) {
    this(createCoreGeodatabase(url, null), true);
  }

  /**
   * Creates a service geodatabase.
   *
   * @param url         The URL of the feature service
   * @param generatedId The generated ID, may be null
   */
  public ServiceGeodatabase(@Nonnull String url, @Nullable String generatedId) {
    this(createCoreGeodatabase(url, generatedId), true);
  }

  @Nonnull
  private static CoreServiceGeodatabase createCoreGeodatabase(@Nonnull final String url,
      @Nullable final String generatedId) {
    f.a(url, "serviceUrl");
    // A null generatedId chooses the internal constructor that takes only the url. Null is never
    // passed to it.
    if (generatedId != null)
      return new CoreServiceGeodatabase(url, generatedId);
    else
      return new CoreServiceGeodatabase(url);
  }

  /**
   * Creates a service geodatabase with the provided parameters.
   *
   * @param url         The URL of the feature service
   * @param sessionType The type of the session
   */
  public ServiceGeodatabase(@Nonnull String url, @Nonnull FeatureServiceSessionType sessionType) {
    this(createCoreGeodatabaseWithSession(url, null, sessionType), true);
  }

  /**
   * Creates a service geodatabase with the provided parameters.
   *
   * @param url         The URL of the feature service
   * @param sessionId   The ID of the session, may be null
   * @param sessionType The type of the session
   */
  public ServiceGeodatabase(@Nonnull String url, @Nullable String sessionId, @Nonnull FeatureServiceSessionType sessionType) {
    this(createCoreGeodatabaseWithSession(url, sessionId, sessionType), true);
  }

  @Nonnull
  private static CoreServiceGeodatabase createCoreGeodatabaseWithSession(@Nonnull final String url,
      @Nullable final String sessionId, @Nonnull final FeatureServiceSessionType sessionType) {
    f.a(url, "url");
    f.a(sessionType, "sessionType");

    // Same pattern: a null sessionId picks the constructor without a session ID, while the session
    // type is always passed.
    if (sessionId != null)
      return new CoreServiceGeodatabase(url, sessionId, com.esri.arcgisruntime.internal.q.j.a(sessionType));
    else
      return new CoreServiceGeodatabase(url, com.esri.arcgisruntime.internal.q.j.a(sessionType));
  }

  /**
   * Creates a ServiceGeodatabase from a core geodatabase.
   *
   * @param coreServiceGeodatabase the CoreServiceGeodatabase to wrap.
   * @return the ServiceGeodatabase, or null if {@code coreServiceGeodatabase} is null.
   */
  @Nullable
  public static ServiceGeodatabase createFromInternal(
      @Nullable CoreServiceGeodatabase coreServiceGeodatabase) {
    return (coreServiceGeodatabase != null) ? WRAPPER_CACHE.a(coreServiceGeodatabase) : null;
  }

  /**
   * Creates a new version on the server.
   *
   * @param newVersion properties of the new version
   * @return Asynchronous task that will return {@link ServiceVersionInfo} describing the newly created version
   */
  @Nonnull
  public ListenableFuture<ServiceVersionInfo> createVersionAsync(@Nonnull ServiceVersionParameters newVersion) {
    f.a(newVersion, "newVersion");
    return new b<ServiceVersionInfo>(
        mCoreServiceGeodatabase.a(newVersion.getInternal())) {
      @Override
      protected ServiceVersionInfo b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected ServiceVersionInfo extractResult(@Nonnull CoreElement coreElement) {
        ServiceVersionInfo versionInfo = ServiceVersionInfo.createFromInternal(coreElement.bH());
        // Ownership can only be marked if a credential is set on this geodatabase at the time the
        // result arrives.
        markVersionOwnership(versionInfo);
        return versionInfo;
      }
    };
  }

  /**
   * Fetches the versions of the service.
   *
   * @return Asynchronous task that will return a {@link List} of the versions
   */
  @Nonnull
  public ListenableFuture<List<ServiceVersionInfo>> fetchVersionsAsync() {
    return new b<List<ServiceVersionInfo>>(
        mCoreServiceGeodatabase.q()) {
      @Override
      protected List<ServiceVersionInfo> b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected List<ServiceVersionInfo> extractResult(@Nonnull CoreElement coreElement) {
        List<ServiceVersionInfo> result = (List<ServiceVersionInfo>) i.a(coreElement);
        for (ServiceVersionInfo versionInfo : result) {
          markVersionOwnership(versionInfo);
        }
        return result;
      }
    };
  }

  /**
   * Sets owner by checking whether the part of the version name before the first '.' equals the
   * credential's username, compared with case. Example: user "ann" and version "ann.edits" give
   * owner=true, while "bob.edits" gives false. With no credential or username, owner is left
   * untouched.
   */
  private void markVersionOwnership(ServiceVersionInfo serviceVersionInfo) {
    final String userName = mCredential != null ? mCredential.getUsername() : null;
    if (userName != null) {
      // Assume that the service version name starts with a user name followed by the dot '.' character.
      final String[] partsOfversionName = serviceVersionInfo.getName().split("\\.");
      // split always returns at least one element for a non-empty name, so this check only matters
      // for edge cases such as a name made of dots only, which yields an empty array.
      if (partsOfversionName.length > 0) {
        serviceVersionInfo.setOwner(userName.equals(partsOfversionName[0]));
      }
    }
  }

  /**
   * {@link ServiceFeatureTable} instances connected to this {@link ServiceGeodatabase}.
   *
   * @return a list of the {@link ServiceFeatureTable} connected to this geodatabase
   */
  @Nonnull
  public ListenableList<ServiceFeatureTable> getConnectedTables() {
    // The list wrapper is created on first use and reused afterwards, so listeners added to it
    // stay attached.
    if (mConnectedFeatureTables == null) {
      mConnectedFeatureTables = new aj<>(null,
          mCoreServiceGeodatabase.g());
    }
    return mConnectedFeatureTables;
  }

  /**
   * Gets the name of the default version.
   *
   * @return the name of the default version on this service
   */
  @Nullable
  public String getDefaultVersionName() {
    return mCoreServiceGeodatabase.h();
  }

  /**
   * Gets the service information object.
   *
   * @return the service info
   */
  @Nullable
  public ArcGISFeatureServiceInfo getServiceInfo() {
    // Cached after the first non-null result. A null result is looked up again on the next call.
    if (mArcGISFeatureServiceInfo == null) {
      mArcGISFeatureServiceInfo = ArcGISFeatureServiceInfo.createFromInternal(
          mCoreServiceGeodatabase.j());
    }
    return mArcGISFeatureServiceInfo;
  }

  /**
   * Returns true if the service supports branch versioning.
   *
   * @return whether the underlying service supports branch versioning
   */
  public boolean isSupportsBranchVersioning() {
    return mCoreServiceGeodatabase.m();
  }

  /**
   * Gets a feature table identified by its layer ID. The table gets this geodatabase's credential if it has none.
   *
   * @param layerId identifying the ServiceFeatureTable
   * @return service feature table for given layer ID from the geodatabase
   */
  @Nonnull
  public ServiceFeatureTable getTable(long layerId) {
    // createFromInternal gives null if the internal lookup finds no table, and the next line would
    // then throw NullPointerException.
    ServiceFeatureTable table = ServiceFeatureTable.createFromInternal(mCoreServiceGeodatabase.b(layerId));
    // A credential already set on the table is never overwritten. The geodatabase credential only
    // fills the gap.
    if (table.getCredential() == null && mCredential != null) {
      table.setCredential(mCredential);
    }
    return table;
  }

  /**
   * The name of the current version.
   *
   * @return name of the current version on this geodatabase's service
   */
  @Nullable
  public String getVersionName() {
    return mCoreServiceGeodatabase.n();
  }

  /**
   * The type of the session.
   *
   * @return the session type
   */
  @Nonnull
  public FeatureServiceSessionType getSessionType() {
    return com.esri.arcgisruntime.internal.q.j.a(mCoreServiceGeodatabase.l());
  }

  /**
   * Sets the session type.
   *
   * @param sessionType the session type
   */
  public void setSessionType(@Nonnull FeatureServiceSessionType sessionType) {
    f.a(sessionType, "sessionType");
    mCoreServiceGeodatabase.a(com.esri.arcgisruntime.internal.q.j.a(sessionType));
  }

  /**
   * Switches to an existing version.
   *
   * @param versionName the version name to switch to
   * @return a future that completes when the operation is done
   */
  @Nonnull
  public ListenableFuture<Void> switchVersionAsync(@Nonnull String versionName) {
    f.a((Object) versionName, "versionName");
    return new b<Void>(
        mCoreServiceGeodatabase.a(versionName)) {
      @Override
      protected Void b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nullable
      protected Void extractResult(@Nonnull CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Asynchronously applies edits to the server.
   *
   * @return a future, with the {@link FeatureTableEditResult} information returned from
   * the underlying applyEdits operations.
   */
  @Nonnull
  public ListenableFuture<List<FeatureTableEditResult>> applyEditsAsync() {
    return new b<List<FeatureTableEditResult>>(
        mCoreServiceGeodatabase.o()) {
      @Override
      protected List<FeatureTableEditResult> b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nonnull
      protected List<FeatureTableEditResult> extractResult(@Nonnull CoreElement coreElement) {
        return (List<FeatureTableEditResult>) i.a(coreElement);
      }
    };
  }

  /**
   * Closes the server session if there's one open.
   *
   * @return a future that completes when the operation is done.
   */
  @Nonnull
  public ListenableFuture<Void> closeAsync() {
    return new b<Void>(mCoreServiceGeodatabase.p()) {
      @Override
      protected Void b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nullable
      protected Void extractResult(@Nonnull CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Returns true if there are any local edits.
   *
   * @return whether geodatabase has local edits
   */
  public boolean hasLocalEdits() {
    return mCoreServiceGeodatabase.r();
  }

  /**
   * Undoes any pending local edits for this geodatabase.
   *
   * @return a future that completes when the operation is done.
   */
  @Nonnull
  public ListenableFuture<Void> undoLocalEditsAsync() {
    return new b<Void>(
        mCoreServiceGeodatabase.s()) {
      @Override
      protected Void b(@Nonnull CoreElement coreElement) {
        return extractResult(coreElement);
      }

      @Nullable
      protected Void extractResult(@Nonnull CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * A null future means the request already failed or was rejected. Otherwise the request is
   * tracked in mPendingRequests while the future runs.
   */
  private void dispatchRequest(CoreRequest request) {
    ListenableFuture<?> future = onRequestRequired(request);
    if (future == null) {
      request.d();
    } else {
      a pendingRequest = new a(request, future, mPendingRequests);
      pendingRequest.b();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * {@inheritDoc}
   */
  @Nonnull
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(@Nonnull Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(@Nonnull Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addLoadStatusChangedListener(@Nonnull LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeLoadStatusChangedListener(@Nonnull LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Only requests of the eq type are served. Others, or any exception while starting one, are
   * reported to the request through a(null, "", e), and null is returned.
   */
  @Nullable
  protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
    ListenableFuture<?> future = null;
    try {
      if (request instanceof eq) {
        future = com.esri.arcgisruntime.internal.m.b.a(request, this);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      request.a(null, "", e);
    }

    return future;
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCredential(@Nullable Credential credential) {
    // Stored only here. Tables already handed out keep whatever credential they had. getTable and
    // version ownership marking read this value later.
    mCredential = credential;
  }
  private Credential mCredential;

  /**
   * {@inheritDoc}
   */
  @Nullable
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRequestConfiguration(@Nullable RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }
  private RequestConfiguration mRequestConfiguration;

  /**
   * {@inheritDoc}
   */
  @Nonnull
  @Override
  public String getUri() {
    return mCoreServiceGeodatabase.c();
  }

}
