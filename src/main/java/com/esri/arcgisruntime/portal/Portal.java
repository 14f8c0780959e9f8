package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.c.b;
import com.esri.arcgisruntime.internal.c.i;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.f.a.a.a.ae;
import com.esri.arcgisruntime.internal.f.a.a.a.am;
import com.esri.arcgisruntime.internal.f.a.a.a.e;
import com.esri.arcgisruntime.internal.f.a.a.a.k;
import com.esri.arcgisruntime.internal.f.a.a.a.l;
import com.esri.arcgisruntime.internal.f.a.a.a.m;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePortal;
import com.esri.arcgisruntime.internal.jni.CorePortalInfo;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.dd;
import com.esri.arcgisruntime.internal.jni.gz;
import com.esri.arcgisruntime.internal.l.c;
import com.esri.arcgisruntime.internal.l.t;
import com.esri.arcgisruntime.internal.m.a;
import com.esri.arcgisruntime.internal.n.n;
import com.esri.arcgisruntime.internal.n.o;
import com.esri.arcgisruntime.internal.q.af;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Represents a handle to a portal, identified by its portal URL. Whether users must be signed in to access the portal
 * can be set with {@link #setLoginRequired(boolean)}.
 * <p>For example, {@link #findItemsAsync(PortalQueryParameters)} fetches items based on a search expression. The
 * results of the search are accessible through a {@link PortalQueryResultSet}. {@link
 * #findGroupsAsync(PortalQueryParameters)} does the same for groups.</p>
 * <p>You can get the {@link #getPortalInfo() current portal information} and information on the {@link #getUser()
 * currently signed-in user}.</p>
 */
public final class Portal implements RemoteResource, Loadable {

    private final String mPortalUrl; // URL set by the client.
    private final c mJavaCorePortal;
    private final CorePortal mCorePortal;
    private final String mSharingUrl;
    private final com.esri.arcgisruntime.internal.h.c mLoadableInner;
    private final List<a> mPendingRequests = new ArrayList<>();
    private PortalInfo mPortalInfo;
    private PortalUser mPortalUser;
    private String mCulture = t.c();
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;
    private boolean mLoginRequired;
    private boolean mForceOAuth;

    private final List<n> mCredentialChangedRunners = new CopyOnWriteArrayList<>();

    private static final int FETCH_METHOD_RESULTS_LIMIT = 25;

    private final gz mCorePortalRequestRequiredCallbackListener = new gz() {
        @Override
        public void requestRequired(CoreRequest request) {
            handleRequestRequired(request);
        }
    };

    /**
     * Called when the core portal needs portal info. When the portal is already loaded the cached
     * info is passed to it at once. Otherwise a load is started, and authenticateAsync delivers
     * the info when that load completes.
     */
    private final dd mCorePortalInfoCallbackListener = new dd() {
        @Override
        public void a() {
            // If this portal is already loaded, pass the current portal info to the core portal, otherwise load it.
            if (getLoadStatus() == LoadStatus.LOADED) {
                String portalInfoBytes = mPortalInfo.toJson();
                mCorePortal.a(new CorePortalInfo(portalInfoBytes), null);
            } else {
                loadAsync();
            }
        }
    };

    // Instance cache of portals created by this SDK.
    private static final j.a<CorePortal, Portal> WRAPPER_CALLBACK = new j.a<CorePortal, Portal>() {
        @Override
        public Portal wrap(CorePortal corePortal) {
            // The wrapper is built from the URL held by the native object and is not re-added to
            // the cache, because the cache itself is creating it.
            return new Portal(corePortal.c(), false, corePortal, false /* do not add to cache */);
        }
    };
    private static final j<CorePortal, Portal> WRAPPER_CACHE = new j<>(WRAPPER_CALLBACK);

    /**
     * Every Portal registers both core callbacks. Only instances built by the public constructors
     * add themselves to the wrapper cache. The cache builds its own wrappers with addToCache
     * false.
     */
    private Portal(String portalUrl, boolean loginRequired, CorePortal corePortal, boolean addToCache) {

        f.a(portalUrl, "portalUrl");

        mPortalUrl = af.c(portalUrl);
        mLoginRequired = loginRequired;
        mSharingUrl = mPortalUrl + "/sharing/rest";

        mJavaCorePortal = new c();
        mLoadableInner = new com.esri.arcgisruntime.internal.h.c(this, mJavaCorePortal, new gz() {
            @Override
            public void requestRequired(CoreRequest request) {
                final ListenableFuture<Void> authenticateTask = authenticateAsync();
                // Authentication runs in the background, and the core request is tied to that task
                // and tracked in mPendingRequests.
                final a pendingRequest = new a(request, authenticateTask, mPendingRequests);
                pendingRequest.b();
            }
        });

        // If we are in the wrapper callback, we already allocated the native object so use that one.
        if (corePortal == null) {
            mCorePortal = new CorePortal(mPortalUrl);
        } else {
            mCorePortal = corePortal;
        }

        mCorePortal.a(mCorePortalRequestRequiredCallbackListener);
        mCorePortal.a(mCorePortalInfoCallbackListener);

        if (addToCache) {
            // This is a new object, so add it to the cache.
            WRAPPER_CACHE.a(this, mCorePortal);
        }
    }

    /**
     * Creates a portal with the specified portal URL. Login is not required.
     *
     * @param portalUrl URL of the portal.
     */
    public Portal(String portalUrl) {
        this(portalUrl, false);
    }

    /**
     * Creates a portal with the specified portal URL and login mode. The login mode indicates whether the user must be
     * signed in to access the portal.
     *
     * @param portalUrl     URL of the portal.
     * @param loginRequired indicates whether users must be signed in to access the portal.
     */
    public Portal(String portalUrl, boolean loginRequired) {
        this(portalUrl, loginRequired, null, true);
    }

    /**
     * Returns the {@link Portal} associated with the given {@link CorePortal} object.
     *
     * @param corePortal the {@link CorePortal} object to wrap.
     * @return the {@link Portal} object, or null if corePortal is null.
     */
    public static Portal createFromInternal(CorePortal corePortal) {
        // Returns the cached wrapper for this native portal, or creates one through
        // WRAPPER_CALLBACK, so one native object maps to one Portal.
        return corePortal != null ? WRAPPER_CACHE.a(corePortal) : null;
    }

    /**
     * Returns true if user login to access the portal is required, otherwise false.
     *
     * @return true if this portal requires users to be signed in, otherwise false.
     */
    public boolean isLoginRequired() {
        return mLoginRequired;
    }

    /**
     * Sets whether or not to force OAuth authentication for this portal instance. Default value is false.
     * <p>
     * If set to true and the portal uses HTTP or certificate based authentication, an OAuth access token is also
     * requested when the portal supports OAuth.
     * </p>
     *
     * @param forceOAuth true if OAuth authentication must be attempted.
     */
    public void setForceOAuth(boolean forceOAuth) {
        this.mForceOAuth = forceOAuth;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException if a credential is already set and the Portal is already loaded. Credentials have
     *                               to be set before a call to either {@link #loadAsync()} or {@link #retryLoadAsync()}.
     */
    @Override
    public void setCredential(Credential credential) {
        f.a(credential, "credential");

        // The credential counts as changed unless an equal one is already set. Setting the same
        // credential again notifies no listeners.
        boolean credentialChanged = !(mCredential != null && mCredential.equals(credential));

        // This check comes before the assignment, so a rejected change leaves the old credential
        // and the listeners untouched.
        ensureCredentialChangeable();

        this.mCredential = credential;

        // Listeners are stored in a copy-on-write list. A listener that adds or removes listeners
        // during notification does not disturb this loop.
        if (credentialChanged && !mCredentialChangedRunners.isEmpty()) {
            CredentialChangedEvent event = new CredentialChangedEvent(this, mCredential);

            for(n<CredentialChangedEvent> runner : mCredentialChangedRunners) {
                runner.a(event);
            }
        }
    }

    /**
     * Returns the credential which is used for authenticating requests to this Portal.
     *
     * @return credential with which to authenticate this Portal, otherwise null
     */
    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Returns general information about this portal.
     *
     * @return general portal info
     */
    public PortalInfo getPortalInfo() {
        return mPortalInfo;
    }

    /**
     * Returns information about the currently signed-in user.
     *
     * @return information on the currently signed-in user
     */
    public PortalUser getUser() {
        return mPortalUser;
    }

    /**
     * Returns the REST URL of the Sharing API for the portal.
     *
     * @return the REST URL of the Sharing API for the portal
     */
    public String getSharingUrl() {
        return applySslIfRequired(mSharingUrl);
    }

    /**
     * Sets the culture to be used in requests made to the portal.
     *
     * @param culture the culture
     */
    public void setCulture(String culture) {
        this.mCulture = culture;
    }

    /**
     * Returns the culture to be used in requests made to the portal.
     *
     * @return the culture
     */
    public String getCulture() {
        return this.mCulture;
    }

    /**
     * Returns the URL that this portal uses for authentication or portal information requests.
     *
     * @return the URL that this portal uses for authentication or portal information requests
     */
    @Override
    public String getUri() {
        return applySslIfRequired(mPortalUrl);
    }

    /**
     * Sets the {@link RequestConfiguration} for web requests issued to this portal. This setting overrides the global
     * instance of {@link RequestConfiguration} set using {@link
     * RequestConfiguration#setGlobalRequestConfiguration(RequestConfiguration)}.
     *
     * @param requestConfiguration the request configuration to be applied to this portal, null for no configuration.
     */
    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    /**
     * Gets the {@link RequestConfiguration} for this portal.
     *
     * @return the request configuration applied to this portal, otherwise null for no configuration.
     */
    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    /**
     * Registers the given listener to receive notifications when the credentials of this Portal change.
     *
     * @param credentialChangedListener The listener to be notified when the Credential of this Portal changes
     */
    public void addCredentialChangedListener(CredentialChangedListener credentialChangedListener) {

        f.a(credentialChangedListener, "credentialChangedListener");

        o<CredentialChangedListener, CredentialChangedEvent> listenerNotifier = new o<>(credentialChangedListener);

        mCredentialChangedRunners.add(listenerNotifier);
    }

    /**
     * Removes the given listener from the collection of listeners that are notified when the credentials of this Portal
     * change.
     *
     * @param credentialChangedListener The listener to remove from this Portal
     * @return boolean true if successfully removed, otherwise false.
     */
    public boolean removeCredentialChangedListener(CredentialChangedListener credentialChangedListener) {

        f.a(credentialChangedListener, "credentialChangedListener");

        boolean removed = false;
        // The match is by identity against the wrapped listener. Only the first matching wrapper
        // is removed, so a listener added twice needs two removals.
        for(n<CredentialChangedEvent> runner : mCredentialChangedRunners) {
            if (runner.a() == credentialChangedListener) {
                removed = mCredentialChangedRunners.remove(runner);
                break;
            }
        }

        return removed;
    }

    /**
     * Detects the log in type for the given portal URL. This method is synchronous; use {@link
     * #fetchLoginTypeForUrlAsync(String)} instead.
     *
     * @param url portal URL to get log in type for
     * @return log in type
     * @throws IOException if the portal is not accessible
     */
    private static LoginType detectLoginType(String url) throws IOException {

        // Detect the authentication type of the server without a token
        final AuthenticationType authType = com.esri.arcgisruntime.internal.f.a.a.j.a(url, false);
        // Maps the result of the anonymous probe to a login type. NONE and TOKEN need a portal
        // info fetch, because OAuth is reported only there.
        switch (authType) {

            case CERTIFICATE:
                // the web server supports client certificate
                return LoginType.CLIENT_CERTIFICATE;
            case HTTP:
                return LoginType.USERNAME_PASSWORD;
            case NONE:
            case TOKEN:
                // return OAuth only when the portal info says OAuth is supported
                final m responseParser = new m(new Portal(url), null, true, null);
                final PortalInfo portalInfo = responseParser.d();
                if (portalInfo.isSupportsOAuth()) {
                    return LoginType.OAUTH;
                } else {
                    return LoginType.USERNAME_PASSWORD;
                }
            default:
                return LoginType.UNKNOWN;
        }
    }

    /**
     * Fetches a future with the {@link LoginType log in type} of the portal at the given URL.
     *
     * @param url the portal to get the LoginType for
     * @return a future LoginType of the portal
     */
    public static ListenableFuture<LoginType> fetchLoginTypeForUrlAsync(String url) {
        f.a(url, "url");
        com.esri.arcgisruntime.internal.c.c<LoginType> future = new com.esri.arcgisruntime.internal.c.c<>(new Callable<LoginType>() {
            LoginType detect () throws IOException {
                return detectLoginType(url);
            }
            @Override
            public LoginType call() throws Exception {
                return detect();
            }
        });
        i.a().execute(future);
        return future;
    }

    /**
     * A null group query yields an empty list. Only the first matching group is used, and at most
     * 25 web map items are turned into basemaps.
     */
    private List<Basemap> queryBasemaps(String groupQuery) throws IOException {

        List<Basemap> basemaps = new ArrayList<>(FETCH_METHOD_RESULTS_LIMIT);

        // Retrieve query string for basemap gallery
        if (groupQuery != null) {

            PortalQueryParameters groupQueryParameters = new PortalQueryParameters(groupQuery);
            PortalQueryResultSet<PortalGroup> portalQueryResultSet = queryGroups(groupQueryParameters);
            List<PortalGroup> results = portalQueryResultSet.getResults();

            // Make sure the group query returned the basemap gallery group as expected
            if (results.size() > 0 ) {
                // Retrieve Basemaps from group and build response
                String basemapGalleryGroupId = results.get(0).getGroupId();

                PortalQueryParameters portalQueryParameters = new PortalQueryParameters();
                portalQueryParameters.setQuery(PortalItem.Type.WEBMAP, basemapGalleryGroupId, null);
                portalQueryParameters.setLimit(FETCH_METHOD_RESULTS_LIMIT);

                List<PortalItem> results2 = queryItems(portalQueryParameters).getResults();
                for (PortalItem item : results2) {
                    Basemap basemap = new Basemap(item);
                    basemaps.add(basemap);
                }
            }
        }
        return Collections.unmodifiableList(basemaps);
    }

    /**
     * Fetches a future with a list of {@link Basemap}. The future returns a list of basemaps obtained from the {@link
     * PortalInfo#getBasemapGalleryGroupQuery()} from the portal's info.
     *
     * @return a future with a list of Basemap.
     */
    public ListenableFuture<List<Basemap>> fetchBasemapsAsync() {
        com.esri.arcgisruntime.internal.c.c<List<Basemap>> future = new com.esri.arcgisruntime.internal.c.c<>(() -> {
            // Ensure the portal has been loaded
            t.a(this);
            String basemapGalleryGroupQuery = mPortalInfo.getBasemapGalleryGroupQuery();
            return queryBasemaps(basemapGalleryGroupQuery);
        });

        i.a().execute(future);
        return future;
    }

    private List<PortalGroup> queryFeaturedGroups() throws IOException {

        List<PortalGroup> featuredGroups = new ArrayList<>(FETCH_METHOD_RESULTS_LIMIT);

        // Ensure the portal has been loaded
        t.a(this);
        List<String> featuredGroupsQueries = mPortalInfo.getFeaturedGroupsQueries();

        // Queries run in order, and collection stops once 25 groups are gathered. An empty query
        // list yields an empty result.
        for (String query : featuredGroupsQueries) {
            // Each query asks only for the slots that remain. For example, if 20 groups are
            // already collected, the next query's limit is 5. The 25-item cap can still be passed
            // if a server returns more than asked.
            PortalQueryParameters portalQueryParameters = new PortalQueryParameters(query, FETCH_METHOD_RESULTS_LIMIT - featuredGroups.size());
            PortalQueryResultSet<PortalGroup> portalQueryResultSet = queryGroups(portalQueryParameters);
            List<PortalGroup> results = portalQueryResultSet.getResults();
            featuredGroups.addAll(results);

            if (featuredGroups.size() >= FETCH_METHOD_RESULTS_LIMIT){
                break;
            }
        }

        return Collections.unmodifiableList(featuredGroups);
    }

    /**
     * Fetches a future for a list of {@link PortalGroup}. The future returns a list of featured groups obtained from the
     * {@link PortalInfo#getFeaturedGroupsQueries()} in the portal's info.
     *
     * @return a future for a list of {@link PortalGroup} that represents featured groups of the portal.
     */
    public ListenableFuture<List<PortalGroup>> fetchFeaturedGroupsAsync() {
        com.esri.arcgisruntime.internal.c.c<List<PortalGroup>> future = new com.esri.arcgisruntime.internal.c.c<>(this::queryFeaturedGroups);

        i.a().execute(future);
        return future;
    }

    private List<PortalItem> queryFeaturedItems() throws IOException {

        // Ensure the portal has been loaded
        t.a(this);
        String groupQuery = mPortalInfo.getFeaturedItemsGroupQuery();
        // A null group query yields an empty list, which avoids a server round trip.
        return Collections.unmodifiableList(groupQuery == null ? new ArrayList<PortalItem>(0) : queryItemsInGroup(groupQuery));

    }

    /**
     * Fetches a future for a list of {@link PortalItem}. The future returns a list of featured items obtained from the
     * {@link PortalInfo#getFeaturedItemsGroupQuery()} in the portal's info.
     *
     * @return a future for a list of {@link PortalItem} instances.
     */
    public ListenableFuture<List<PortalItem>> fetchFeaturedItemsAsync() {
        com.esri.arcgisruntime.internal.c.c<List<PortalItem>> future = new com.esri.arcgisruntime.internal.c.c<>(this::queryFeaturedItems);

        i.a().execute(future);
        return future;
    }

    private List<PortalItem> queryHomePageFeaturedContent() throws IOException {

        // Ensure the portal has been loaded
        t.a(this);
        String groupQuery = mPortalInfo.getHomePageFeaturedContentGroupQuery();

        return Collections.unmodifiableList(groupQuery == null ? new ArrayList<PortalItem>(0) : queryItemsInGroup(groupQuery));
    }

    /**
     * Fetches a future for a list of {@link PortalItem}. The future returns a list of home page featured content items
     * obtained from the {@link PortalInfo#getHomePageFeaturedContentGroupQuery()} in the portal's info.
     *
     * @return a future for a list of {@link PortalItem} instances.
     */
    public ListenableFuture<List<PortalItem>> fetchHomePageFeaturedContentAsync() {
        com.esri.arcgisruntime.internal.c.c<List<PortalItem>> future = new com.esri.arcgisruntime.internal.c.c<>(this::queryHomePageFeaturedContent);

        i.a().execute(future);
        return future;
    }

    /**
     * Fetches a future for a list of vector {@link Basemap}. The future returns a list of basemaps obtained from the
     * {@link PortalInfo#getVectorBasemapGalleryGroupQuery()} in the portal's info.
     *
     * @return a future for a list of {@link Basemap} instances.
     */
    public ListenableFuture<List<Basemap>> fetchVectorBasemapsAsync() {
        com.esri.arcgisruntime.internal.c.c<List<Basemap>> future = new com.esri.arcgisruntime.internal.c.c<>(this::queryVectorBasemaps);

        i.a().execute(future);
        return future;
    }

    private List<Basemap> queryVectorBasemaps() throws Exception {
        // Ensure the portal has been loaded
        t.a(this);
        String vectorBasemapGalleryGroupQuery = mPortalInfo.getVectorBasemapGalleryGroupQuery();
        return queryBasemaps(vectorBasemapGalleryGroupQuery);
    }

    /**
     * Fetches the license info of this portal.
     *
     * @return a future for a LicenseInfo obtained from the Portal.
     */
    public ListenableFuture<LicenseInfo> fetchLicenseInfoAsync() {
        return new b<LicenseInfo>(mCorePortal.g()) {

            @Override
            protected LicenseInfo b(CoreElement coreElement) {
                return toLicenseInfo(coreElement);
            }

            protected LicenseInfo toLicenseInfo(CoreElement coreElement) {
                LicenseInfo licenseInfo = LicenseInfo.createFromInternal(coreElement.aP());
                return licenseInfo;
            }
        };
    }

    private PortalQueryResultSet<PortalItem> queryItems(PortalQueryParameters parameters) throws  IOException {
        // Ensure the portal has been loaded
        t.a(this);

        // Build query string and send to server
        List<Map.Entry<String, String>> queryParamsList = buildQueryEntries(parameters, true);
        ae itemsRequest = new ae(this, queryParamsList, null);
        com.esri.arcgisruntime.internal.f.a.a.a.af result = itemsRequest.d();

        // A null response is turned into an empty result set with no next page.
        if (null == result) {
            return new PortalQueryResultSet<>(parameters, null, 0, new ArrayList<PortalItem>());
        }

        // The next page's parameters are derived from the server's next start value.
        PortalQueryParameters nextParameters = parameters.withNextStart(result.b());
        return new PortalQueryResultSet<>(parameters, nextParameters, result.a(), result.c());
    }

    /**
     * Fetches a future for a {@link PortalQueryResultSet} that contains a list of {@link PortalItem} from the portal
     * based on the search expression provided by the {@link PortalQueryParameters}. If nothing is found, the returned
     * {@link PortalQueryResultSet#getResults()} is an empty list.
     *
     * @param parameters search parameters for portal item searches
     * @return a future for a list of items matching the given set of search parameters
     */
    public ListenableFuture<PortalQueryResultSet<PortalItem>> findItemsAsync(final PortalQueryParameters parameters) {

        f.a(parameters, "queryParameters");

        com.esri.arcgisruntime.internal.c.c<PortalQueryResultSet<PortalItem>> future = new com.esri.arcgisruntime.internal.c.c<>(new Callable<PortalQueryResultSet<PortalItem>>() {
            @Override
            public PortalQueryResultSet<PortalItem> call() throws IOException {
                return queryItems(parameters);
            }
        });
        i.a().execute(future);
        return future;
    }

    private PortalQueryResultSet<PortalGroup> queryGroups(PortalQueryParameters parameters) throws IOException {
        // Ensure the portal has been loaded
        t.a(this);

        // Build query string and send to server
        List<Map.Entry<String, String>> queryParamsList = buildQueryEntries(parameters, false);
        k groupsRequest = new k(this, queryParamsList);
        l result = groupsRequest.d();

        if (null == result) {
            return new PortalQueryResultSet<>(parameters, null, 0, new ArrayList<PortalGroup>());
        }

        PortalQueryParameters nextParameters = parameters.withNextStart(result.b());
        PortalQueryResultSet<PortalGroup> resultSet =
            new PortalQueryResultSet<>(parameters, nextParameters, result.a(), result.c());

        // Every returned group is bound to this portal so that later calls on the group use its
        // credential and settings.
        for (PortalGroup group : resultSet.getResults()) {
            group.attachPortal(this);
        }
        return resultSet;

    }

    /**
     * Fetches a future for a {@link PortalQueryResultSet} that contains a list of {@link PortalGroup} from the portal
     * based on the search expression provided by the {@link PortalQueryParameters}.If nothing is found, the
     * returned {@link PortalQueryResultSet#getResults()} is an empty list.
     *
     * @param parameters search parameters for group searches
     * @return a future for a list of groups matching the given set of search parameters
     */
    public ListenableFuture<PortalQueryResultSet<PortalGroup>> findGroupsAsync(final PortalQueryParameters parameters) {

        f.a(parameters, "queryParameters");

        com.esri.arcgisruntime.internal.c.c<PortalQueryResultSet<PortalGroup>> future = new com.esri.arcgisruntime.internal.c.c<>(new Callable<PortalQueryResultSet<PortalGroup>>() {
            @Override
            public PortalQueryResultSet<PortalGroup> call() throws IOException {
                return queryGroups(parameters);
            }
        });
        i.a().execute(future);
        return future;
    }

    /*
     * Sends a post request to the specified portal url and returns the response as a string.
     */
    private String executePostRequest(String urlString) throws IOException {
        // Ensure the portal has been loaded
        t.a(this);
        return new e(this, urlString, true).a();
    }

    /**
     * Fetches a future for a String of the response to the given request sent as a post request.
     *
     * @param request the request URL
     * @return a future for a String of the response for the given request.
     */
    public ListenableFuture<String> postRequestAsync(final String request) {

        com.esri.arcgisruntime.internal.c.c<String> future = new com.esri.arcgisruntime.internal.c.c<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return executePostRequest(request);
            }
        });
        i.a().execute(future);
        return future;
    }

    /*
     * Sends a request to the specified portal url and returns the response as a string.
     */
    private String executeRequest(String urlString) throws IOException {
        // Ensure the portal has been loaded
        t.a(this);
        return new e(this, urlString, false).a();
    }

    /**
     * Fetches a future for a String of the response to the given request.
     *
     * @param request the request URL
     * @return a future for a String of the response for the given request.
     */
    public ListenableFuture<String> sendRequestAsync(final String request) {

        com.esri.arcgisruntime.internal.c.c<String> future = new com.esri.arcgisruntime.internal.c.c<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return executeRequest(request);
            }
        });
        i.a().execute(future);
        return future;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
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
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public void addDoneLoadingListener(Runnable doneLoadingRunnable) {
        mLoadableInner.addDoneLoadingListener(doneLoadingRunnable);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable doneLoadingRunnable) {
        return mLoadableInner.removeDoneLoadingListener(doneLoadingRunnable);
    }

    /**
     * Returns the load error for this portal.
     *
     * @return the load error for this portal
     */
    @Override
    public ArcGISRuntimeException getLoadError() {
        return ArcGISRuntimeException.createFromInternal(mJavaCorePortal.e_());
    }

    c getJavaCorePortal() {
        return mJavaCorePortal;
    }

    public CorePortal getInternal() {
        return mCorePortal;
    }

    /**
     * Runs the sign-in sequence in a fixed order. First it makes an anonymous probe of the portal.
     * Then it handles an HTTP or certificate challenge, then an unauthenticated portal info fetch.
     * For token portals it may issue a credential challenge and then fetch the info again with the
     * token. An optional forced OAuth token fetch comes next, and the signed-in user is fetched
     * last. Each later step reads mPortalInfo or mCredential as left by the earlier steps.
     */
    private void authenticate() throws IOException {

        // The key is computed before the try block so that it is still available in the catch
        // block. A null key means the URL is malformed, and then nothing is evicted from the
        // cache.
        final String anonCacheKey = getUrlKey(mPortalUrl);
        AuthenticationType reportedAuthType;

        try {
            // 1) token based authentication type of the portal, if any
            AuthenticationType tokenBasedAuthType = com.esri.arcgisruntime.internal.f.a.a.j.e(getUri());

            // 2) authentication, first pass
            reportedAuthType = com.esri.arcgisruntime.internal.f.a.a.j.a(getUri(), true);

            // For an HTTP-authenticated portal with no credential yet, the cached credential is
            // tried first. Only when no usable cached credential is found is a user credential
            // challenge raised, carrying a 401 error.
            if (reportedAuthType == AuthenticationType.HTTP && mCredential == null) {
                // credential may have been set in the AuthenticationChallengeCallback already
                loadCachedCredential();
                if (mCredential == null) {
                    handleAuthenticationChallenge(AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE, new HttpResponseException(
                        HttpURLConnection.HTTP_UNAUTHORIZED, "Unauthorized access"));
                }
            }

            // for certificate based authentication, rely on a cached credential before issuing a challenge
            if (reportedAuthType == AuthenticationType.CERTIFICATE &&
                    tokenBasedAuthType == null && mCredential == null) {
                // credential may have been set in the AuthenticationChallengeCallback already
                loadCachedCredential();
                if (mCredential == null) {
                    handleAuthenticationChallenge(AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE, new HttpResponseException(
                                HttpURLConnection.HTTP_FORBIDDEN, "Forbidden"));
                }
            }

            // The first info fetch is unauthenticated. The token branch needs its access level and
            // OAuth support to decide whether a challenge is required.
            mPortalInfo = fetchPortalInfo(false, null);
            com.esri.arcgisruntime.internal.c.a.a();
        }
        catch (IOException e) {
            // if any exceptions occur assume that the authentication information was wrong
            if (mCredential != null && anonCacheKey != null) {
                com.esri.arcgisruntime.internal.n.i.a().c(anonCacheKey, mCredential);
            }
            throw e;
        }

        // get the OAuth configuration in case we need to use OAuth to authenticate
        OAuthConfiguration oAuthConfig = null;
        // A malformed portal URL just leaves oAuthConfig null. The OAuth challenge type is then
        // never chosen and no forced OAuth token is requested.
        try {
            oAuthConfig = AuthenticationManager.getOAuthConfiguration(mPortalUrl);
        } catch (MalformedURLException e) {
            // no OAuth configuration available
        }

        // Portal uses token-based authentication
        if (reportedAuthType == AuthenticationType.TOKEN) {
            // 3) if access to the portal is private, or login is required and a credential has not yet been fetched, we
            // need to try and authenticate the user now
            if (mCredential == null && (mPortalInfo.getAccess() == PortalInfo.Access.PRIVATE || mLoginRequired)) {
                loadCachedCredential();
                if (mCredential == null) {
                    AuthenticationChallenge.Type authType = AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE;
                    // check the portal for OAuth supported based on the info in the response
                    if (mPortalInfo.isSupportsOAuth() && oAuthConfig != null) {
                        authType = AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE;
                    }

                    handleAuthenticationChallenge(authType, com.esri.arcgisruntime.internal.f.a.a.j.a());
                }
            }

            // 4) authentication, second pass
            mPortalInfo = fetchPortalInfo(true, null);
            // allow an OAuth token credential to exchange its refresh token when the portal supports it
            if (mCredential instanceof OAuthTokenCredential) {
                if (canExchangeRefreshToken()) {
                    ((OAuthTokenCredential) mCredential).setCanExchangeRefreshToken(true);
                }
            }
            com.esri.arcgisruntime.internal.c.a.a();
        }

        // when OAuth is forced for HTTP or certificate based portals, additionally request an OAuth access token
        if ((reportedAuthType == AuthenticationType.HTTP || reportedAuthType == AuthenticationType.CERTIFICATE) && mForceOAuth) {
            if (isOAuthSupported() && mPortalInfo.isSupportsOAuth() && oAuthConfig != null) {
                String accessToken = requestOAuthAccessToken();
                if (af.b(accessToken)) {
                    mPortalInfo = fetchPortalInfo(true, accessToken);
                    com.esri.arcgisruntime.internal.c.a.a();
                }
            }
        }

        // The user is fetched only when a credential exists, so getUser() stays null for anonymous
        // access.
        if (mCredential != null) {
            mPortalUser = fetchPortalUser();

            // cannot assume the credential will have the user name - obtain from the portal user object
            if (mCredential.getUsername() == null && mCredential instanceof UserCredential) {
                ((UserCredential) mCredential).setUsername(mPortalUser.getUsername());
            }
        }
    }

    /**
     * Runs authenticate() on the executor thread. When it finishes, the outcome is reported to the
     * core portal and to the Java-side loadable. A cancelled future skips this reporting entirely.
     */
    private ListenableFuture<Void> authenticateAsync() {
        final com.esri.arcgisruntime.internal.c.c<Void> future = new com.esri.arcgisruntime.internal.c.c<>(new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                authenticate();
                return null;
            }
        });

        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                // Check for exceptions while running a separate thread
                Throwable exception = null;
                try {
                    future.get();
                } catch (Exception e) {
                    exception = e;
                    // The cause inside an ExecutionException is unwrapped so that the real failure
                    // is passed on, not the wrapper.
                    if (e instanceof ExecutionException) {
                        exception = e.getCause();
                    }
                }

                if (!future.isCancelled()) {
                    if (null == exception) {
                        // On success the portal info is serialized to JSON and handed to the core
                        // portal. On failure the core portal receives null info together with the
                        // exception.
                        String portalInfoBytes = mPortalInfo.toJson();
                        mCorePortal.a(new CorePortalInfo(portalInfoBytes), null);
                    } else {
                        mCorePortal.a(null, exception);
                    }

                    mJavaCorePortal.a(exception);
                }
            }
        });

        i.a().execute(future);
        return future;
    }

    /**
     * Coordinates use of a shared cached credential across portals with the same key. The first
     * caller to find an untested entry claims it for testing. Later callers block on the entry's
     * monitor until a valid or invalid result is set. Only a credential that is valid, or that the
     * caller has claimed for testing, is applied through setCredential.
     */
    private void loadCachedCredential() throws IOException {

        String cacheKey = com.esri.arcgisruntime.internal.f.a.a.j.a(new URL(mPortalUrl));
        final com.esri.arcgisruntime.internal.n.i.b cachedCredential = com.esri.arcgisruntime.internal.n.i.a().a(cacheKey);
        Credential newCredential = null;

        if (cachedCredential != null) {
            synchronized (cachedCredential) {
                if (cachedCredential.b() == com.esri.arcgisruntime.internal.n.i.a.UNDETERMINED && !cachedCredential.c()) {
                    // credential has not been tested yet: mark it as being tested and use it
                    cachedCredential.a(true);
                    newCredential = cachedCredential.a();
                } else {
                    // while the credential status is undetermined and it is being tested, wait for the result
                    while (cachedCredential.b() == com.esri.arcgisruntime.internal.n.i.a.UNDETERMINED && cachedCredential.c()) {
                        try {
                            cachedCredential.wait();
                        }
                        catch (InterruptedException e) {
                            // keep waiting
                        }
                    }

                    com.esri.arcgisruntime.internal.n.i.a status = cachedCredential.b();

                    if (status == com.esri.arcgisruntime.internal.n.i.a.VALID) {
                        newCredential = cachedCredential.a();
                    } else if (status == com.esri.arcgisruntime.internal.n.i.a.INVALID) {
                        // credential is invalid, we want to remove it from our cache
                        com.esri.arcgisruntime.internal.n.i.a().c(cacheKey, mCredential);
                    }
                }
            }
        }

        if (newCredential != null) {
            // setCredential notifies credential listeners. It also throws if a credential is
            // already set and the portal is loaded.
            setCredential(newCredential);
        }
    }

    private PortalInfo fetchPortalInfo(boolean authenticated, String oauthToken) throws IOException {
        m infoResponseParser = new m(this, mCulture, authenticated, oauthToken);
        PortalInfo info = infoResponseParser.d();
        info.attachPortal(this);
        return info;
    }

    private PortalUser fetchPortalUser() throws IOException {
        am userResponseParser = new am(this, null, null);
        PortalUser user = userResponseParser.d();
        user.a(this);

        return user;
    }

    private String applySslIfRequired(String url) {
        // URLs are rewritten to HTTPS only after the portal info has loaded and reports all-SSL.
        // Before loading, the stored URL is returned unchanged.
        boolean fixedHttp = mPortalInfo != null && mPortalInfo.isAllSsl();
        return fixedHttp ? com.esri.arcgisruntime.internal.f.a.a.j.a(url) : url;
    }

    /**
     * Resolves the group query and uses only the first matching group. At most 25 items from that
     * group are returned. When no group matches, the result is an empty list.
     */
    private List<PortalItem> queryItemsInGroup(String groupQuery) throws IOException {
        PortalQueryParameters portalQueryParameters = new PortalQueryParameters(groupQuery);
        PortalQueryResultSet<PortalGroup>  portalQueryResultSet = queryGroups(portalQueryParameters);
        List<PortalGroup> results = portalQueryResultSet.getResults();
        if (results.size() == 0) {
            return new ArrayList<>(0);
        }

        PortalQueryParameters portalQueryParameters2 = new PortalQueryParameters();
        portalQueryParameters2.setQueryForItemsInGroup(results.get(0).getGroupId());
        portalQueryParameters2.setLimit(FETCH_METHOD_RESULTS_LIMIT);
        return queryItems(portalQueryParameters2).getResults();
    }

    private List<Map.Entry<String, String>> buildQueryEntries(PortalQueryParameters queryParameters, boolean addAuthToken) {
        PortalInfo info = mPortalInfo;
        String orgId = info == null ? null : info.getOrganizationId();
        String group;

        // Public searches are not scoped. Other searches are restricted to the organization id,
        // which is null until the portal info has loaded.
        if (queryParameters.isCanSearchPublic()) {
            group = null;
        } else {
            group = orgId;
        }

        return queryParameters.a(addAuthToken, group);
    }

    private void ensureCredentialChangeable() {
        // A credential can be replaced freely until loading succeeds. After that, only the first
        // assignment is allowed.
        if (mCredential != null && getLoadStatus() == LoadStatus.LOADED) {
            throw new IllegalStateException("Cannot change Credential after Portal is loaded");
        }
    }

    /**
     * Returns null for a malformed URL instead of throwing.
     */
    private String getUrlKey(String url) {
        String anonCacheKey = null;
        try {
            URL u = new URL(url);
            anonCacheKey = com.esri.arcgisruntime.internal.f.a.a.j.a(u);
        }
        catch (MalformedURLException e) {}
        return anonCacheKey;
    }

    /**
     * Resolves an authentication challenge through the registered handler. The per-portal request
     * configuration is used, falling back to the global one. With no handler, or with challenges
     * disabled, the original exception is rethrown. A null response, or any action other than
     * continue, ends in a CancellationException unless it carries an IO error.
     */
    private void handleAuthenticationChallenge(AuthenticationChallenge.Type type, IOException exception) throws IOException {
        RequestConfiguration requestConfiguration = mRequestConfiguration == null ?
            RequestConfiguration.getGlobalRequestConfiguration() : mRequestConfiguration;

        // Allow Authentication handling (enabled globally)
        if (com.esri.arcgisruntime.internal.n.c.a() != null && requestConfiguration.isIssueAuthenticationChallenge()) {

            AuthenticationChallenge cr = new AuthenticationChallenge(type, exception, this, 0);
            AuthenticationChallengeResponse response = com.esri.arcgisruntime.internal.n.c.a(cr);
            if (response != null) {
                if (response.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL) {
                    // The credential is assigned directly, without setCredential. This skips both
                    // the changeable check and the listener notification.
                    mCredential = (Credential) response.getParam();
                    return;
                } else if (response.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT) {
                    mCredential = (Credential) response.getParam();
                    return;
                } else if (response.getAuthenticationError() instanceof IOException) {
                    throw (IOException) response.getAuthenticationError();
                }
            }
            // no response or any other action is treated as a cancellation
            throw new CancellationException("User cancelled authentication challenge");
        } else {
            throw exception;
        }
    }

    /**
     * Compares the portal's reported currentVersion against 3.5. A missing or blank version counts
     * as unsupported.
     */
    private boolean isOAuthSupported() {

        String version = getCurrentVersion();
        boolean oauthSupported = false;

        if (af.b(version)) {
            oauthSupported = af.a(version, "3.5") >= 0;
        }

        return oauthSupported;
    }

    /**
     * Returns true if this portal supports exchanging refresh tokens.
     *
     * @return true if this portal can request new OAuth tokens using existing OAuth refresh tokens
     */
    private boolean canExchangeRefreshToken() {
        if (com.esri.arcgisruntime.internal.f.a.a.j.k(com.esri.arcgisruntime.internal.f.a.a.j.j(mPortalUrl))) {
            return true;
        } else {
            // currentVersion property needs to be at least 5.3
            String version = getCurrentVersion();
            boolean supported = false;

            if (af.b(version)) {
                supported = af.a(version, "5.3") >= 0;
            }
            return supported;
        }
    }

    /**
     * Extracts the current Portal version from the PortalInfo.
     */
    private String getCurrentVersion() {
        String currentVersion = null;
        // currentVersion is read from the unmapped JSON of the portal info. It is null before the
        // portal info has been loaded.
        if (mPortalInfo != null && mPortalInfo.getUnknownJson().containsKey("currentVersion")) {
            currentVersion = mPortalInfo.getUnknownJson().get("currentVersion").toString();
        }
        return currentVersion;
    }

    /**
     * Issues an OAuth challenge through the handler and returns the token only when the response
     * continues with a credential. Any other response yields null.
     */
    private String requestOAuthAccessToken() {
        AuthenticationChallenge challenge = new AuthenticationChallenge(AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE,
                com.esri.arcgisruntime.internal.f.a.a.j.a(), this, 0, null, false, true);
        AuthenticationChallengeResponse response = com.esri.arcgisruntime.internal.n.c.a(challenge);
        String accessToken = null;

        if (response != null && response.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL) {
            OAuthTokenCredential credential = (OAuthTokenCredential)response.getParam();
            accessToken = credential.getAccessToken();
        }

        return accessToken;
    }

    /**
     * A core request for the portal's self resource made before loading begins is deferred. It is
     * queued until the load finishes and loading is started. Every other request is dispatched
     * immediately.
     */
    private void handleRequestRequired(CoreRequest request) {
        // The URL is lower-cased with the root locale so the match does not depend on the device
        // locale.
        String urlLower = request.g().toLowerCase(Locale.ROOT);
        if (urlLower.contains("/sharing/rest/portals/self") && getLoadStatus() == LoadStatus.NOT_LOADED) {
            // defer the request until the portal has been loaded
            mLoadableInner.a(() -> handleDeferredRequest(request));
            loadAsync();
        } else {
            dispatchRequest(request);
        }
    }

    private void handleDeferredRequest(CoreRequest request) {
        dispatchRequest(request);
    }

    /**
     * Starts the stream for a core request. If starting throws, the error is reported on the
     * request. Whenever no future is produced, the request is finished in the finally block.
     * Otherwise a pending-request tracker owns the request from here on.
     */
    private void dispatchRequest(CoreRequest request) {

        ListenableFuture streamFuture = null;
        try {
            streamFuture = com.esri.arcgisruntime.internal.m.b.a(request, this);
        } catch (Exception e) {
            request.a(null, "", e);
        } finally {
            // the request is finished here unless a pending request takes it over
            if (streamFuture == null) {
                request.d();
            }
        }

        if (null != streamFuture) {
            final a pendingRequest = new a(request, streamFuture, mPendingRequests);
            pendingRequest.b();
        }
    }

    /**
     * Defines the set of possible enterprise portal modes. For example, a {@link PortalGroup} may be hosted by a
     * portal that behaves as a single tenant or multitenant.
     */
    public enum Mode {
        /**
         * A portal which supports a single tenant deployment.
         */
        @SerializedName("singletenant")
        SINGLE_TENANT("singletenant"),

        /**
         * A portal which supports multitenant deployments.
         */
        @SerializedName("multitenant")
        MULTI_TENANT("multitenant");

        private final String mMode;

        Mode(String mode) {
            this.mMode = mode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return mMode;
        }
    }

    /**
     * Portal log in type. Represents either {@link #CLIENT_CERTIFICATE}, {@link #OAUTH OAuth},
     * {@link #USERNAME_PASSWORD} or {@link #UNKNOWN}.
     */
    public enum LoginType {

        /**
         * The portal supports certificate-based authentication.
         */
        CLIENT_CERTIFICATE,

        /**
         * The portal supports OAuth.
         */
        OAUTH,

        /**
         * The portal supports username and password authentication.
         */
        USERNAME_PASSWORD,

        /**
         * The login type could not be determined.
         */
        UNKNOWN
    }

    /**
     * The new setting takes effect only on the next authentication pass during load.
     */
    public void setLoginRequired(boolean loginRequired) {
        mLoginRequired = loginRequired;
    }
}
