package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExecutorProvider;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.portal.JavaCorePortalChild;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.rest.portal.sharing.groups.GroupContentSearchRequest;
import com.esri.arcgisruntime.internal.rest.portal.sharing.groups.GroupContentSearchResult;
import com.esri.arcgisruntime.internal.rest.portal.sharing.groups.GroupPropertiesRequest;
import com.esri.arcgisruntime.internal.rest.portal.sharing.groups.GroupThumbnailRequest;
import com.esri.arcgisruntime.internal.rest.portal.sharing.groups.GroupUsersRequest;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * A group that may contain users and {@link PortalItem}s.
 * <p>
 *   PortalGroup implements the {@link Loadable} interface in order to load
 *   group properties.
 * </p>
 */
public final class PortalGroup implements JsonSerializable, Loadable {

	/**
	 * The access level of a group.
	 */
	public enum Access {
		/**
		 * The group is private.
		 */
		@SerializedName("private")
		PRIVATE("private"),

		/**
		 * The group is shared to the organization.
		 */
		@SerializedName("org")
		ORGANIZATION("org"),

		/**
		 * The group is public.
		 */
		@SerializedName("public")
		PUBLIC("public"),

		/**
		 * An unknown Access value.
		 */
		@SerializedName("unknown")
		UNKNOWN("unknown");

		private final String mStringValue;

		Access(String stringValue) {
			mStringValue = stringValue;
		}

		@Override
		public String toString() {
			return mStringValue;
		}
	}


	/**
	 * The sort field enum allows for the sorting field on group queries to be specified.
	 */
	public enum SortField {
		/**
		 * Sort by group title.
		 */
		@SerializedName("title")
		TITLE("title"),

		/**
		 * Sort by group owner.
		 */
		@SerializedName("owner")
		OWNER("owner"),

		/**
		 * Sort by group creation time and date.
		 */
		@SerializedName("created")
		CREATED("created"),

		/**
		 * Sort by group modification time and date.
		 */
		@SerializedName("modified")
		MODIFIED("modified"),

		/**
		 * Sort by group average rating.
		 */
		@SerializedName("avgRating")
		AVERAGE_RATING("avgRating"),

		/**
		 * Sort by group view count.
		 */
		@SerializedName("numViews")
		VIEW_COUNT("numViews"),

		/**
		 * An unknown SortField value.
		 */
		@SerializedName("unknown")
		UNKNOWN("unknown");

		private final String mStringValue;

		SortField(String stringValue) {
			mStringValue = stringValue;
		}

		@Override
		public String toString() {
			return mStringValue;
		}
	}

	/**
	 * The sort order enum allows the sorting order on group queries to be specified.
	 */
	public enum SortOrder {
		/**
		 * Ascending sort order.
		 */
		@SerializedName("asc")
		ASCENDING("asc"),

		/**
		 * Descending sort order.
		 */
		@SerializedName("desc")
		DESCENDING("desc");

		private final String mStringValue;

		SortOrder(String stringValue) {
			mStringValue = stringValue;
		}

		@Override
		public String toString() {
			return mStringValue;
		}
	}


	public PortalGroup() {
		// The loader sends each core request through startRequest, which loads the group
		// properties on the executor.
		mLoadableInner = new LoadableInner(this, mJavaCorePortalChild, request -> startRequest(request));
	}

	/**
	 * Each request gets its own future, tracked in mPendingRequests until it ends.
	 */
	private void startRequest(CoreRequest request) {
		ListenableFuture<Void> voidFuture = createRequestFuture();
		new PendingRequest(request, voidFuture, mPendingRequests).start();
	}

	/**
	 * Constructs a PortalGroup.
	 */
	public PortalGroup(Portal portal, String groupId) {
		// Runs the no-arg constructor first so mLoadableInner exists before applyPortal passes the
		// core portal on.
		this();
		Preconditions.checkNotNull(portal, "portal");
		Preconditions.checkNotNull(groupId, "groupId");
		applyPortal(portal);
		mId = groupId;
	}

	private transient Gson mGson;

	private transient Portal mPortal;

	private String mId;
	private String mTitle;
	private String mOwner;
	private String mDescription;
	private String mPhone;
	private String mSnippet;
	private String mThumbnail;
	private SortField mSortField;
	private SortOrder mSortOrder;
	private boolean mIsInvitationOnly = false;

	private final List<String> mTags = new ArrayList<>();

	/**
	 * Long.MIN_VALUE marks a time absent from the JSON; mModified uses the same marker.
	 */
	private long mCreated = Long.MIN_VALUE;
	private long mModified = Long.MIN_VALUE;
	private Access mAccess;

	private boolean mIsViewOnly = false;

	private transient Map<String, Object> mUnsupportedJson;

	private transient Map<String, Object> mUnknownJson;

	/**
	 * Sets all properties of this group.
	 */
	public void populateProperties(
			String id,
			String title,
			String owner,
			String description,
			String phone,
			String snippet,
			String thumbnail,
			SortField sortField,
			SortOrder sortOrder,
			List<String> tags,
			long created,
			long modified,
			Access access,
			boolean isInvitationOnly,
			boolean isViewOnly,
			Map<String,Object> unsupportedJson,
			Map<String,Object> unknownJson
	) {
		mId = id;
		mTitle = title;
		mOwner = owner;
		mDescription = description;
		mPhone = phone;
		mSnippet = snippet;
		mThumbnail = thumbnail;
		mSortField = sortField;
		mSortOrder = sortOrder;
		// Tags are appended, not replaced, so calling this twice adds the tags again; null means
		// no new tags.
		if (tags != null) {
			mTags.addAll(tags);
		}
		mCreated = created;
		mModified = modified;
		mAccess = access;
		mIsInvitationOnly = isInvitationOnly;
		mIsViewOnly = isViewOnly;
		// A null map fails here, unlike the getters, which replace null with an empty map.
		mUnsupportedJson = Collections.unmodifiableMap(unsupportedJson);
		mUnknownJson = Collections.unmodifiableMap(unknownJson);
	}

	/**
	 * Creates a PortalGroup from the JSON string representation
	 */
	public static PortalGroup fromJson(String json, Portal portal) {
		Preconditions.checkNotNull(json, "json");
		Preconditions.checkNotNull(portal, "portal");
		// Gson does not run the no-arg constructor logic in every case, so the portal is attached
		// afterwards to give the loader its core portal.
		final PortalGroup portalGroup = PortalUtils.createGsonBuilder().create().fromJson(json, PortalGroup.class);
		portalGroup.attachPortal(portal);
		return portalGroup;
	}

	/**
	 * Returns a JSON string representation of this object
	 */
	@Override
	public String toJson() {
		if (mGson == null) {
			mGson = PortalUtils.createGsonBuilder().create();
		}
		return mGson.toJson(this);
	}

	/**
	 * Returns a map of the unknown json elements found in the group json.
	 */
	@Override
	public Map<String, Object> getUnknownJson() {
		// Lazily replaces a missing map with an empty unmodifiable one so callers never get null.
		if (mUnknownJson == null) {
			mUnknownJson = Collections.unmodifiableMap(new HashMap<>(0));
		}
		return mUnknownJson;
	}

	/**
	 * Returns a map of the json elements considered to not be supported by this
	 * version of the SDK found in the group json.
	 */
	@Override
	public Map<String, Object> getUnsupportedJson() {
		if (mUnsupportedJson == null) {
			mUnsupportedJson = Collections.unmodifiableMap(new HashMap<>(0));
		}
		return mUnsupportedJson;
	}

	//region Loadable Implementation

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
	public void addDoneLoadingListener(Runnable doneLoading) {
		mLoadableInner.addDoneLoadingListener(doneLoading);
	}

	@Override
	public boolean removeDoneLoadingListener(Runnable doneLoading) {
		return mLoadableInner.removeDoneLoadingListener(doneLoading);
	}

	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
	}

	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
	}
	//endregion

	// Sets the portal and notifies the Loadable support layer that it is attached
	void attachPortal(Portal portal) {
		applyPortal(portal);
		mJavaCorePortalChild.onPortalAttached();
	}

	/**
	 * Stores the portal and passes its core portal to the Loadable support layer.
	 */
	private void applyPortal(Portal portal) {
		mPortal = portal;
		mJavaCorePortalChild.setPortal(mPortal.getJavaCorePortal());
	}

	// Used during Loadable Support
	private final transient LoadableInner mLoadableInner;

	// Used during Loadable Support
	private final transient JavaCorePortalChild mJavaCorePortalChild = new JavaCorePortalChild();

	// Requests of the Loadable support layer that are in progress.
	private final transient List<PendingRequest> mPendingRequests = new ArrayList<>();


	/**
	 * The access level for this group.
	 *
	 * <ul>
	 *   <li> Access.PRIVATE: The group is private.
	 *   <li> Access.ORGANIZATION: The group is shared to the organization.
	 *   <li> Access.PUBLIC: The group is public.
	 * </ul>
	 */
	public Access getAccess() {
		return mAccess;
	}

	/**
	 * Returns the time when this group was created.
	 *
	 * @return Calendar set to when this group was created
	 */
	public Calendar getCreated() {
		return PortalUtils.toCalendar(mCreated);
	}

	/**
	 * Returns the description provided with this group.
	 */
	public String getGroupDescription() {
		return mDescription;
	}

	/**
	 * Returns the group id for this group.
	 */
	public String getGroupId() {
		return mId;
	}


	/**
	 * Returns the time when this group was last modified.
	 *
	 * @return Calendar set to when this group was last modified
	 */
	public Calendar getModified() {
		return PortalUtils.toCalendar(mModified);
	}

	/**
	 * Returns the username of the owner of this group.
	 */
	public String getOwner() {
		return mOwner;
	}

	/**
	 * Returns the phone contact info for this group.
	 */
	public String getPhone() {
		return mPhone;
	}

	/**
	 * Returns the {@link Portal} that this group belongs to.
	 */
	public Portal getPortal() {
		return mPortal;
	}

	/**
	 * Returns the snippet provided for this group.
	 */
	public String getSnippet() {
		return mSnippet;
	}

	/**
	 * The {@link SortField} for this group.
	 */
	public SortField getSortField() {
		return mSortField;
	}

	/**
	 * The {@link SortOrder} for this group.
	 */
	public SortOrder getSortOrder() {
		return mSortOrder;
	}

	/**
	 * If true, only users the group owner invites can join the group.
	 */
	public boolean isInvitationOnly() {
		return mIsInvitationOnly;
	}

	/**
	 * If true, the content of the group can be viewed only.
	 */
	public boolean isViewOnly() {
		return mIsViewOnly;
	}

	/**
	 * Returns a list of tags for this group.
	 */
	public List<String> getTags() {
		return Collections.unmodifiableList(mTags);
	}

	/**
	 * Thumbnail filename for this group.
	 */
	public String getThumbnailFileName() {
		return mThumbnail;
	}

	/**
	 * The group title.
	 */
	public String getTitle() {
		return mTitle;
	}

	private byte[] downloadThumbnail() throws IOException {
		PortalUtils.verifyPortal(mPortal);

		// The thumbnail name comes from the loaded properties, so the group must be loaded before
		// fetching.
		PortalUtils.verifyLoaded((Loadable) this);

		byte[] result = null;
		// With no thumbnail name no request is made and the future completes with null.
		if (StringUtils2.isNotEmpty(mThumbnail)) {
		 	GroupThumbnailRequest request = new GroupThumbnailRequest(mPortal, mId, mThumbnail);
		 	result = request.execute();
		}

		return result;
	}

	/**
	 * Fetches the thumbnail data for this group. If the group's thumbnail is not
	 * set, the future completes with a null value.
	 *
	 * @return a future that completes with the group thumbnail data
	 */
	public ListenableFuture<byte[]> fetchThumbnailAsync() {
		final ListenableFutureTask<byte[]> fetchThumbNailTask = new ListenableFutureTask<>(
				() -> downloadThumbnail());

		ExecutorProvider.getExecutor().execute(fetchThumbNailTask);

		return fetchThumbNailTask;
	}

	/**
	 * Unlike downloadThumbnail, this does not require the group to be loaded, only a portal and
	 * mId.
	 */
	private PortalGroupUsers fetchGroupUsers() throws IOException {
		PortalUtils.verifyPortal(mPortal);

		GroupUsersRequest request = new GroupUsersRequest(mPortal, mId);
		PortalGroupUsers result = request.execute();

		return result;
	}

	/**
	 * Returns owner, admin, and member information for this group.
	 *
	 * @return a future that completes with group users
	 */
	public ListenableFuture<PortalGroupUsers> fetchGroupUsersAsync() {

		final ListenableFutureTask<PortalGroupUsers> fetchUserGroupTask = new ListenableFutureTask<PortalGroupUsers>(
				() -> fetchGroupUsers());

		ExecutorProvider.getExecutor().execute(fetchUserGroupTask);

		return fetchUserGroupTask;
	}

	/**
	 * Runs a group content search to find the items within this group.
	 *
	 * @return a future that obtains a {@link PortalGroupContentSearchResultSet} with the result of the query.
	 */
	public ListenableFuture<PortalGroupContentSearchResultSet> findItemsAsync(final PortalGroupContentSearchParameters searchParams) {
		Preconditions.checkNotNull(searchParams, "searchParams");

		final ListenableFutureTask<PortalGroupContentSearchResultSet> searchItemsTask = new ListenableFutureTask<>(
				() -> searchItemsSync(searchParams));

		ExecutorProvider.getExecutor().execute(searchItemsTask);

		return searchItemsTask;
	}

	private PortalGroupContentSearchResultSet searchItemsSync(final PortalGroupContentSearchParameters searchParams) throws Exception {
		return executeSearch(searchParams);
	}

	private PortalGroupContentSearchResultSet executeSearch(PortalGroupContentSearchParameters original) throws IOException {
		// Prepare the parameter list from the original search params.
		PortalUtils.verifyPortal(mPortal);
		List<Map.Entry<String, String>> params = buildSearchParams(original);

		// Perform the search.
		GroupContentSearchRequest query = new GroupContentSearchRequest(mPortal, params, mId);
		GroupContentSearchResult queryResult = query.execute();

		// Return an empty result set if there are no results.
		if (queryResult == null) {
			// A null response is turned into an empty result set with no next parameters and a
			// total of 0.
			return new PortalGroupContentSearchResultSet(original, null, 0, new ArrayList<PortalItem>());
		}

		// Build the parameters for the next search and the result set.
		PortalGroupContentSearchParameters response = original.withStartIndex(queryResult.getNextQuery());

		return new PortalGroupContentSearchResultSet(original, response, queryResult.getTotalResults(), queryResult.getResults());
	}

	private List<Map.Entry<String, String>> buildSearchParams(PortalGroupContentSearchParameters searchParams) {
		// Get the organization id of the portal, if known.
		PortalInfo pi = mPortal.getPortalInfo();
		String orgId = pi == null ? null : pi.getOrganizationId();

		// Filter by organization unless public content is searched.
		String filter = searchParams.isSearchPublic() ? null : orgId;

		// Prepare the parameters for the search.
		return searchParams.toQueryParams(filter);
	}

	//region Async Request Management

	// Creates a future that asynchronously processes a group request.
	private ListenableFuture<Void> createRequestFuture() {
		final ListenableFutureTask<Void> task = new ListenableFutureTask<>(() -> executeGroupRequest());

		// Completion is reported from a done listener so failures and successes both reach the
		// loader.
		task.addDoneListener(() -> notifyCompletion(task));

		ExecutorProvider.getExecutor().execute(task);

		return task;
	}

	// Processes requests for Portal Group properties.
	private Void executeGroupRequest() throws Exception {
		// Passing this lets the request write the loaded properties straight into this group.
		GroupPropertiesRequest request = new GroupPropertiesRequest(mPortal, mId, this);
		request.execute();
		return null;
	}


	// Signal completion of an inner task. Signals the Loadable support layer of any failures.
	private void notifyCompletion(ListenableFutureTask<?> task) {
		Throwable error = null;
		try {
			task.get();
		} catch (Exception e) {
			error = e;
			// Unwraps ExecutionException so the loader sees the task's own failure rather than the
			// wrapper.
			if (error instanceof ExecutionException){
				error = e.getCause();
			}
		}

		// Cancelled tasks are not reported.
		if (!task.isCancelled()) {
			mJavaCorePortalChild.onRequestCompleted(error);
		}
	}

	//endregion Async Request Management

}
