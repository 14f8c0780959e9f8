package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.LicenseInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.ExecutorProvider;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.jni.CorePortalInfo;
import com.esri.arcgisruntime.internal.net.request.portal.thumbnail.OrganizationThumbnailRequest;
import com.esri.arcgisruntime.internal.net.request.portal.thumbnail.PortalThumbnailRequest;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.mapping.Basemap;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Information specific to an ArcGIS portal.
 *
 * @see Portal
 */
public final class PortalInfo implements JsonSerializable {

    private final String mCulture;
    private final String mCustomBaseUrl;

    private final Basemap mDefaultBasemap;

    private final Basemap mDefaultVectorBasemap;

    private final Geometry mDefaultExtent;

    /**
     * Never null: the constructor copies into it and skips a null argument, so the null check in
     * getFeaturedGroupsQueries can never fail.
     */
    private final List<PortalGroup> mFeaturedGroups = new ArrayList<>();
    private final String mFeaturedItemsGroupQuery;
    private final HelperServices mHelperServices;
    private final int mHomePageFeaturedContentCount;
    private final String mIpCntryCode;
    private final boolean mIsPortal;
    private final String mLivingAtlasGroupQuery;
    private final Portal.Mode mPortalMode;
    private final String mPortalName;
    private final String mPortalThumbnail;
    private final String mReadOnlyMessage;
    private final SubscriptionInfo mSubscriptionInfo;
    private final String mUrlKey;
    private final String mVectorBasemapGalleryGroupQuery;
    private final boolean mUseVectorBasemaps;

    private final String mId;
    private final String mName;
    private final String mDescription;
    private final String mThumbnail;
    private final String mHomePageFeaturedContent;

    private final boolean mCommentsEnabled;
    private final boolean mShowHomePageDescription;

    /**
     * The only non-final field, because getAccess stores PUBLIC here on first read when the JSON
     * has no access.
     */
    private Access mAccess;
    private final String mBasemapGalleryGroupQuery;
    private final String mBingKey;
    private final long mCreated;
    private final boolean mAllSSL;
    private final boolean mCanSearchPublic;
    private final boolean mCanShareBingPublic;
    private final boolean mCanSharePublic;

    private final boolean mIsReadOnly;
    private final long mModified;
    private final boolean mSupportsOAuth;

    /**
     * Transient so Gson does not try to map these; the constructor supplies them.
     */
    private final transient Map<String, Object> mUnsupportedJson;
    private final transient Map<String, Object> mUnknownJson;
    /**
     * The raw JSON this object came from. toJson returns it unchanged and getLicenseInfo parses it
     * again.
     */
    private final transient String mJson;
    /**
     * Built lazily and cached by getLicenseInfo.
     */
    private transient LicenseInfo mLicenseInfo;
    /**
     * Transient and set only through attachPortal, so it stays null until fromJson or the owner
     * attaches it; getUrl and the thumbnail downloads depend on it.
     */
    private transient Portal mPortal;

    public PortalInfo(Access access, boolean allSSL, String basemapGalleryGroupQuery,
        String bingKey, boolean canSearchPublic, boolean canShareBingPublic,
        boolean canSharePublic, boolean commentsEnabled, long created, String culture,
        String customBaseUrl, Basemap defaultBasemap, Geometry defaultExtent, String description,
        List<PortalGroup> featuredGroups, String featuredItemsGroupQuery,
        HelperServices helperServices, String homePageFeaturedContent,
        int homePageFeaturedContentCount, String id, String ipCntryCode, boolean isPortal,
        boolean isReadOnly, String livingAtlasGroupQuery, long modified, String name,
        Portal.Mode portalMode, String portalName, String portalThumbnail, String readOnlyMessage,
        boolean showHomePageDescription, SubscriptionInfo subscriptionInfo, boolean supportsOAuth,
        String thumbnail, String urlKey, Basemap defaultVectorBasemap, boolean useVectorBasemaps,
        String vectorBasemapGalleryGroupQuery, Map<String, Object> unsupportedProperties,
        Map<String, Object> unknownProperties, String json) {
        mAccess = access;
        mAllSSL = allSSL;
        mBasemapGalleryGroupQuery = basemapGalleryGroupQuery;
        mBingKey = bingKey;
        mCanSearchPublic = canSearchPublic;
        mCanShareBingPublic = canShareBingPublic;
        mCanSharePublic = canSharePublic;
        mCommentsEnabled = commentsEnabled;
        mCreated = created;
        mCulture = culture;
        mCustomBaseUrl = customBaseUrl;
        mDefaultBasemap = defaultBasemap;
        mDefaultExtent = defaultExtent;
        mDescription = description;
        // A null list leaves the group list empty instead of failing.
        if (featuredGroups != null) {
            mFeaturedGroups.addAll(featuredGroups);
        }
        mFeaturedItemsGroupQuery = featuredItemsGroupQuery;
        mHelperServices = helperServices;
        mHomePageFeaturedContent = homePageFeaturedContent;
        mHomePageFeaturedContentCount = homePageFeaturedContentCount;
        mId = id;
        mIpCntryCode = ipCntryCode;
        mIsPortal = isPortal;
        mIsReadOnly = isReadOnly;
        mLivingAtlasGroupQuery = livingAtlasGroupQuery;
        mModified = modified;
        mName = name;
        mPortalMode = portalMode;
        mPortalName = portalName;
        mPortalThumbnail = portalThumbnail;
        mReadOnlyMessage = readOnlyMessage;
        mShowHomePageDescription = showHomePageDescription;
        mSubscriptionInfo = subscriptionInfo;
        mSupportsOAuth = supportsOAuth;
        mThumbnail = thumbnail;
        mUrlKey = urlKey;
        mDefaultVectorBasemap = defaultVectorBasemap;
        mUseVectorBasemaps = useVectorBasemaps;
        mVectorBasemapGalleryGroupQuery = vectorBasemapGalleryGroupQuery;
        // Wrapping a null map throws NullPointerException, so both property maps must be non-null.
        mUnsupportedJson = Collections.unmodifiableMap(unsupportedProperties);
        mUnknownJson = Collections.unmodifiableMap(unknownProperties);
        mJson = json;
    }

    /**
     * Creates a new instance of the {@link PortalInfo} class from the specified JSON data and
     * portal object.
     *
     * @param json   the JSON representation that belongs to the portal
     * @param portal the portal that corresponds to this JSON representation
     * @return the assembled object
     */
    public static PortalInfo fromJson(String json, Portal portal) {
        Preconditions.checkNotNull(json, "json");
        Preconditions.checkNotNull(portal, "portal");

        // The builder from PortalUtils is needed so Gson reads the portal's JSON names and types
        // into these fields.
        Gson gson = PortalUtils.createGsonBuilder().create();

        // Gson fills the final fields directly. The transient fields, including the portal, are
        // not set from JSON, so the portal is attached next.
        PortalInfo portalInfo = gson.fromJson(json, PortalInfo.class);
        portalInfo.attachPortal(portal);

        return portalInfo;
    }

    @Override
    public String toJson() {
        return mJson;
    }

    @Override
    public Map<String, Object> getUnknownJson() {
        return mUnknownJson;
    }

    @Override
    public Map<String, Object> getUnsupportedJson() {
        return mUnsupportedJson;
    }

    /**
     * Gets the access of this portal. If no access is set, {@link Access#PUBLIC} is used.
     *
     * @return the access for this portal
     * @see Access
     */
    public Access getAccess() {
        // A missing access value means public. The result is stored, so later calls return the
        // same value without checking again.
        if (mAccess == null) {
            mAccess = Access.PUBLIC;
        }
        return mAccess;
    }

    /**
     * Gets the basemap gallery group query specifying which basemaps are available.
     */
    public String getBasemapGalleryGroupQuery() {
        return mBasemapGalleryGroupQuery;
    }

    /**
     * Gets the portal site's current built-in Bing Maps key, if any.
     */
    public String getBingKey() {
        return mBingKey;
    }

    /**
     * Gets the date the portal site was created.
     *
     * @return the date the portal site was created
     */
    public Calendar getCreated() {
        return PortalUtils.toCalendar(mCreated);
    }

    /**
     * Gets the portal mode.
     *
     * @return the portal mode
     * @see Portal.Mode
     */
    public Portal.Mode getPortalMode() {
        return mPortalMode;
    }

    /**
     * Gets the portal site's default culture and locale used for formatting.
     */
    public String getCulture() {
        return mCulture;
    }

    /**
     * Gets the portal site's organization specific host name used in the URL of the site.
     */
    public String getCustomBaseUrl() {
        return mCustomBaseUrl;
    }

    /**
     * Gets the portal site's default basemap.
     */
    public Basemap getDefaultBasemap() {
        return mDefaultBasemap;
    }

    /**
     * Gets the default spatial extent of the portal site.
     *
     * @return the envelope, or null if the default extent is not an envelope
     */
    public Envelope getDefaultExtent() {
        // Any non-envelope geometry comes back as null instead of failing a cast.
        return (mDefaultExtent instanceof Envelope) ? (Envelope) mDefaultExtent : null;
    }

    /**
     * Gets the query strings for featured groups.
     *
     * @return a list of query strings for the featured groups
     */
    public List<String> getFeaturedGroupsQueries() {
        // Builds one query per featured group, joining title, owner and id with AND. Empty parts
        // are skipped, so a group with none of them gives an empty string that is still added.
        List<String> result = new ArrayList<>();
        if (mFeaturedGroups != null) {
            for (PortalGroup group : mFeaturedGroups) {

                String title = group.getTitle();
                String owner = group.getOwner();
                String groupId = group.getGroupId();

                StringBuilder queryBuilder = new StringBuilder();
                if (StringUtils2.isNotEmpty(title)) {
                    queryBuilder.append("title:\"");
                    queryBuilder.append(title);
                    queryBuilder.append("\"");
                }

                if (StringUtils2.isNotEmpty(owner)) {
                    // AND is added only when an earlier clause was written, so the query never
                    // starts with AND.
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append(" AND ");
                    }
                    queryBuilder.append("owner:\"");
                    queryBuilder.append(owner);
                    queryBuilder.append("\"");
                }

                if (StringUtils2.isNotEmpty(groupId)) {
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append(" AND ");
                    }
                    queryBuilder.append("id:\"");
                    queryBuilder.append(groupId);
                    queryBuilder.append("\"");
                }

                result.add(queryBuilder.toString());
            }
        }

        // Read-only; each call builds a fresh list.
        return Collections.unmodifiableList(result);
    }

    /**
     * Gets the group query string for featured items.
     */
    public String getFeaturedItemsGroupQuery() {
        return mFeaturedItemsGroupQuery;
    }

    /**
     * Gets the services used by the {@link Portal}.
     */
    public HelperServices getHelperServices() {
        return mHelperServices;
    }

    /**
     * Gets the group query string for the home page featured content.
     */
    public String getHomePageFeaturedContentGroupQuery() {
        return mHomePageFeaturedContent;
    }

    /**
     * Gets the maximum number of featured content items to show in the dynamic gallery.
     */
    public int getHomePageFeaturedContentCount() {
        return mHomePageFeaturedContentCount;
    }

    /**
     * Gets the country code determined from the IP address.
     */
    public String getIpCountryCode() {
        return mIpCntryCode;
    }

    /**
     * Gets the {@link LicenseInfo} for the portal.
     *
     * @return the {@link LicenseInfo} object
     */
    @Deprecated
    public LicenseInfo getLicenseInfo() {

        // Built on first call from the stored JSON through CorePortalInfo, then cached. A missing
        // JSON string would break this.
        if (mLicenseInfo == null) {

            CorePortalInfo corePortalInfo = new CorePortalInfo(toJson());
            mLicenseInfo = LicenseInfo.createFromInternal(corePortalInfo.getLicenseInfo());
        }

        return mLicenseInfo;
    }

    /**
     * Gets the Living Atlas group query string for the portal.
     */
    public String getLivingAtlasGroupQuery() {
        return mLivingAtlasGroupQuery;
    }

    /**
     * Gets the date the portal settings were last modified.
     *
     * @return the date the portal settings were last modified
     */
    public Calendar getModified() {
        return PortalUtils.toCalendar(mModified);
    }

    /**
     * Gets the organization description.
     */
    public String getOrganizationDescription() {
        return mDescription;
    }

    /**
     * Gets the organization ID.
     */
    public String getOrganizationId() {
        return mId;
    }

    /**
     * Gets the organization name.
     */
    public String getOrganizationName() {
        return mName;
    }

    /**
     * Gets the organization thumbnail file name.
     */
    public String getOrganizationThumbnailFileName() {
        return mThumbnail;
    }

    /**
     * Gets the portal that this object belongs to.
     */
    public Portal getPortal() {
        return mPortal;
    }

    /**
     * Gets the portal site name.
     */
    public String getPortalName() {
        return mPortalName;
    }

    /**
     * Gets the portal thumbnail file name.
     */
    public String getPortalThumbnailFileName() {
        return mPortalThumbnail;
    }

    /**
     * Gets read-only reason message.
     */
    public String getReadOnlyMessage() {
        return mReadOnlyMessage;
    }

    /**
     * Gets the subscription details of the organization. See {@link SubscriptionInfo}.
     */
    public SubscriptionInfo getSubscriptionInfo() {
        return mSubscriptionInfo;
    }

    /**
     * Gets the URL to the website of the organization. It is composed of the scheme of the portal
     * URI, the {@link #getUrlKey()} and the {@link #getCustomBaseUrl()} properties. Returns null if
     * the portal URI or the custom base URL is not defined.
     */
    public String getUrl() {
        // Throws NullPointerException if no portal was attached.
        String uri = mPortal.getUri();
        // Returns null when either the portal URI or the custom base URL is empty.
        if (!StringUtils2.isNotEmpty(uri) || !StringUtils2.isNotEmpty(mCustomBaseUrl)) {
            return null;
        }

        int schemeEndIndex = uri.indexOf("//");
        // A URI without "//" has no scheme to reuse, so there is no URL.
        if (schemeEndIndex < 0) {
            return null;
        }
        StringBuilder urlBuilder = new StringBuilder(uri.substring(0, schemeEndIndex + 2));
        // When there is no url key, the host is just the custom base URL.
        if (StringUtils2.isNotEmpty(mUrlKey)) {
            urlBuilder.append(mUrlKey).append('.');
        }
        urlBuilder.append(mCustomBaseUrl).append('/');
        return urlBuilder.toString();
    }

    /**
     * Gets a key that identifies the organization and is used as part of its URL.
     */
    public String getUrlKey() {
        return mUrlKey;
    }

    /**
     * Gets the vector basemap used by default.
     */
    public Basemap getDefaultVectorBasemap() {
        return mDefaultVectorBasemap;
    }

    /**
     * Gets the query string representing the group that should be used to retrieve and display
     * the vector basemap gallery in the portal.
     */
    public String getVectorBasemapGalleryGroupQuery() {
        return mVectorBasemapGalleryGroupQuery;
    }

    /**
     * Gets whether the client should use vector basemaps.
     */
    public boolean useVectorBasemaps() {
        return mUseVectorBasemaps;
    }

    /**
     * Gets whether all requests to the organization must use https.
     */
    public boolean isAllSsl() {
        return mAllSSL;
    }

    /**
     * Gets whether the searching of public content is allowed.
     */
    public boolean isCanSearchPublic() {
        return mCanSearchPublic;
    }

    /**
     * Gets whether sharing the Bing Maps key from the built-in basemap gallery publicly is allowed.
     */
    public boolean isCanShareBingPublic() {
        return mCanShareBingPublic;
    }

    /**
     * Gets whether sharing publicly is allowed.
     */
    public boolean isCanSharePublic() {
        return mCanSharePublic;
    }

    /**
     * Gets whether the commenting on content enabled.
     */
    public boolean isCommentsEnabled() {
        return mCommentsEnabled;
    }
    /**
     * Gets whether the site is a portal.
     */
    public boolean isPortal() {
        return mIsPortal;
    }

    /**
     * Gets whether the organization is in read-only mode.
     */
    public boolean isReadOnly() {
        return mIsReadOnly;
    }

    /**
     * Gets whether the home page description is visible.
     */
    public boolean isShowHomePageDescription() {
        return mShowHomePageDescription;
    }

    /**
     * Gets whether the organization supports OAuth.
     */
    public boolean isSupportsOAuth() {
        return mSupportsOAuth;
    }

    /**
     * Blocking download run on the executor by fetchOrganizationThumbnailAsync. Returns null when
     * no thumbnail name is set and passes IOException up.
     */
    byte[] downloadOrganizationThumbnail() throws IOException {

        if (StringUtils2.isNotEmpty(mThumbnail)) {
            OrganizationThumbnailRequest resource = new OrganizationThumbnailRequest(mPortal, mThumbnail);
            return resource.execute();
        }

        return null;
    }

    /**
     * Queries a portal to obtain the organization's thumbnail.
     *
     * @return a future for this task with the result being a {@code byte[]} representing the
     * organization's thumbnail image, or null if none exists
     */
    public ListenableFuture<byte[]> fetchOrganizationThumbnailAsync() {

        // The download runs on the shared executor, not the calling thread; failures go into the
        // future.
        Callable<byte[]> task = new Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                return downloadOrganizationThumbnail();
            }
        };
        ListenableFutureTask<byte[]> future = new ListenableFutureTask<>(task);

        ExecutorProvider.getExecutor().execute(future);

        return future;
    }

    /**
     * Same pattern as downloadOrganizationThumbnail, but uses the portal thumbnail name and
     * request.
     */
    byte[] downloadPortalThumbnail() throws IOException {

        if (StringUtils2.isNotEmpty(mPortalThumbnail)) {
            PortalThumbnailRequest resource = new PortalThumbnailRequest(mPortal, mPortalThumbnail);
            return resource.execute();
        }

        return null;
    }

    /**
     * Queries the portal to obtain the portal's thumbnail.
     *
     * @return a future for this task with the result being a {@code byte[]} representing the
     * portal's thumbnail image, or null if none exists
     */
    public ListenableFuture<byte[]> fetchPortalThumbnailAsync() {

        Callable<byte[]> task = new Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                return downloadPortalThumbnail();
            }
        };
        ListenableFutureTask<byte[]> future = new ListenableFutureTask<>(task);

        ExecutorProvider.getExecutor().execute(future);

        return future;
    }

    /**
     * Package-private so only code in this package, such as fromJson, can link the owning portal.
     */
    void attachPortal(Portal portal) {
        mPortal = portal;
    }

    /**
     * Access options for a portal.
     */
    public enum Access {
        /**
         * The portal is private.
         */
        @SerializedName("private") PRIVATE("private"),
        /**
         * The portal is public.
         */
        @SerializedName("public") PUBLIC("public"),
        /**
         * The access to the portal is unknown.
         */
        @SerializedName("unknown") UNKNOWN("unknown");

        /**
         * The string the portal uses for this value; toString returns it, and the SerializedName
         * annotations match it for Gson.
         */
        private final String mStringValue;

        Access(String stringValue) {
            mStringValue = stringValue;
        }

        @Override
        public String toString() {
            return mStringValue;
        }
    }
}
