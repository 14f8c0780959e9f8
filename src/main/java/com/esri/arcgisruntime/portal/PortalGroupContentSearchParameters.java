package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parameters for a portal group content search.
 *
 * @see PortalGroup
 */
public final class PortalGroupContentSearchParameters {

    /**
     * Page size used by every constructor until setLimit is called; it falls inside the 1 to 100
     * range that setLimit enforces.
     */
    private static final int DEFAULT_RESULTS_LIMIT = 10;

    private Envelope mBoundingBox;
    /**
     * Final and exposed as-is by getCategories, so callers fill it in place, and toQueryParams
     * sends one "categories" entry per element.
     */
    private final List<String> mCategories = new ArrayList<>();
    private int mLimit;
    private boolean mIsSearchPublic = true;
    private String mSortField;
    private PortalGroup.SortOrder mSortOrder;
    /**
     * Starts at 1 from the constructors; setStartIndex accepts 0 and above, and withStartIndex
     * returns null below 0.
     */
    private int mStartIndex;
    /**
     * Final, so a new query means a new instance; withStartIndex copies it across.
     */
    private final String mQuery;

    /**
     * Creates the search parameters using the specified bounding box.
     *
     * @param boundingBox the bounding box
     */
    public PortalGroupContentSearchParameters(Envelope boundingBox) {
        // Same defaults as the query constructor; this one does not delegate because it must leave
        // the query null.
        mSortOrder = PortalGroup.SortOrder.ASCENDING;
        mStartIndex = 1;
        mLimit = DEFAULT_RESULTS_LIMIT;
        // A null query makes toQueryParams fall back to an upload-time range up to the current
        // time.
        mQuery = null;
        setBoundingBox(boundingBox);
    }

    /**
     * Creates the search parameters using the specified query.
     *
     * @param query the query
     */
    public PortalGroupContentSearchParameters(String query) {
        mSortOrder = PortalGroup.SortOrder.ASCENDING;
        mStartIndex = 1;
        mLimit = DEFAULT_RESULTS_LIMIT;
        // No check here: null or empty is allowed and handled when the query is built in
        // toQueryParams.
        mQuery = query;
    }

    /**
     * Creates the search parameters using the specified query and bounding box.
     *
     * @param query       the query string
     * @param boundingBox the bounding box
     */
    public PortalGroupContentSearchParameters(String query, Envelope boundingBox) {
        // Delegating first gives the defaults, then the bounding box is added on top.
        this(query);
        setBoundingBox(boundingBox);
    }

    /**
     * Creates the search parameters using the specified query and limit.
     *
     * @param query the query string
     * @param limit the limit
     */
    public PortalGroupContentSearchParameters(String query, int limit) {
        this(query);
        // Goes through setLimit so an out-of-range limit throws here rather than being sent to the
        // portal.
        setLimit(limit);
    }

    /**
     * Creates a set of search parameters for all items with a specific types and optional owner
     * and search string.
     *
     * @param types        the types of the items to search for
     * @param owner        the owner of the items (optional)
     * @param searchString the search string (optional)
     */
    public static PortalGroupContentSearchParameters createForItemsWithTypes(
        Iterable<PortalItem.Type> types, String owner, String searchString) {

        // Only the collection is checked; an empty iterable still reaches appendTypesQuery.
        Preconditions.checkNotNull(types, "types");

        StringBuilder queryBuilder = new StringBuilder();
        PortalUtils.appendTypesQuery(types, queryBuilder);

        // Null and empty owners are both skipped. The owner is quoted but not escaped, so a quote
        // inside it ends the term early.
        if (StringUtils2.isNotEmpty(owner)) {
            // " AND " assumes appendTypesQuery wrote a type clause first for the owner to be
            // joined to.
            queryBuilder.append(" AND ");
            queryBuilder.append("owner:\"");
            queryBuilder.append(owner);
            queryBuilder.append("\"");
        }

        // Whatever joining appendSearchString does comes from PortalUtils, not from this method.
        if (StringUtils2.isNotEmpty(searchString)) {
            PortalUtils.appendSearchString(searchString, queryBuilder);
        }

        // Every other setting keeps the constructor defaults: limit 10, start 1, ascending order.
        return new PortalGroupContentSearchParameters(queryBuilder.toString());
    }

    /**
     * Creates a set of search parameters for all items with a specific type and optional owner and
     * search string.
     *
     * @param type         the type of the items to search for
     * @param owner        the owner of the items (optional)
     * @param searchString the search string (optional)
     */
    public static PortalGroupContentSearchParameters createForItemsWithTypeAndOwnerAndSearchString(
        PortalItem.Type type, String owner, String searchString) {

        Preconditions.checkNotNull(type, "type");

        StringBuilder queryBuilder = new StringBuilder();
        PortalUtils.appendTypeQuery(type, queryBuilder);

        // Same owner clause as createForItemsWithTypes, but after a single type clause.
        if (StringUtils2.isNotEmpty(owner)) {
            queryBuilder.append(" AND ");
            queryBuilder.append("owner:\"");
            queryBuilder.append(owner);
            queryBuilder.append("\"");
        }

        if (StringUtils2.isNotEmpty(searchString)) {
            PortalUtils.appendSearchString(searchString, queryBuilder);
        }

        return new PortalGroupContentSearchParameters(queryBuilder.toString());
    }

    /**
     * Creates a set of search parameters for all items with a specific type and optional
     * search string.
     *
     * @param type         the type of the items to search for
     * @param searchString the search string (optional)
     */
    public static PortalGroupContentSearchParameters createForItemsWithTypeAndSearchString(
        PortalItem.Type type, String searchString) {

        Preconditions.checkNotNull(type, "type");

        StringBuilder queryBuilder = new StringBuilder();
        PortalUtils.appendTypeQuery(type, queryBuilder);

        if (StringUtils2.isNotEmpty(searchString)) {
            PortalUtils.appendSearchString(searchString, queryBuilder);
        }

        return new PortalGroupContentSearchParameters(queryBuilder.toString());
    }

    /**
     * Creates a set of search parameters for all items with the specified owner.
     *
     * @param owner the owner of the items to search for
     */
    public static PortalGroupContentSearchParameters createForItemsWithOwner(String owner) {

        // Unlike the type factories, an empty owner is accepted and yields owner:"".
        Preconditions.checkNotNull(owner, "owner");

        return new PortalGroupContentSearchParameters("owner:\"" + owner + "\"");
    }

    /**
     * Creates a set of search parameters for a specific item.
     *
     * @param itemId the ID of the item to search for
     */
    public static PortalGroupContentSearchParameters createForItemWithId(String itemId) {

        Preconditions.checkNotNull(itemId, "itemId");

        // The id is quoted without escaping, as with the owner.
        return new PortalGroupContentSearchParameters("id:\"" + itemId + "\"");
    }

    /**
     * Used to make the next-page request. It copies every setting except the start index, which is
     * replaced, leaving the original unchanged.
     */
    PortalGroupContentSearchParameters withStartIndex(int startIndex) {

        // Returns null instead of throwing as setStartIndex does, so callers must check the
        // result.
        if (startIndex < 0) {
            return null;
        }

        // The query constructor is used so the query is carried over even when it is null.
        PortalGroupContentSearchParameters result = new PortalGroupContentSearchParameters(mQuery);
        result.mBoundingBox = mBoundingBox;
        // The list is copied so the two instances do not share categories; the Envelope reference
        // is shared.
        result.mCategories.addAll(mCategories);
        result.mLimit = mLimit;
        result.mIsSearchPublic = mIsSearchPublic;
        result.mSortField = mSortField;
        result.mSortOrder = mSortOrder;
        // Assigned directly, so 0 is allowed here just as in setStartIndex.
        result.mStartIndex = startIndex;

        return result;
    }

    /**
     * Gets the bounding box.
     */
    public Envelope getBoundingBox() {
        return mBoundingBox;
    }

    /**
     * Sets the bounding box.
     */
    public void setBoundingBox(Envelope boundingBox) {
        mBoundingBox = boundingBox;
    }

    /**
     * Gets the categories collection.
     */
    public List<String> getCategories() {
        // The live list, not a copy; changes made to it affect later searches.
        return mCategories;
    }

    /**
     * Gets the result limit.
     */
    public int getLimit() {
        return mLimit;
    }

    /**
     * Sets the limit for search. The limit must be between {@code 1} and {@code 100}.
     */
    public void setLimit(int limit) {
        // Both bounds are inclusive: 1 and 100 are accepted, 0 and 101 throw.
        Preconditions.checkInRange(limit, "limit", 1L, 100L);
        mLimit = limit;
    }

    /**
     * Gets the search query.
     */
    public String getQuery() {
        return mQuery;
    }

    /**
     * Gets whether the search is restricted to public items only.
     */
    public boolean isSearchPublic() {
        return mIsSearchPublic;
    }

    /**
     * Sets whether the search is restricted to public items only.
     */
    public void setSearchPublic(boolean isSearchPublic) {
        mIsSearchPublic = isSearchPublic;
    }

    /**
     * Gets the sort field name.
     */
    public String getSortField() {
        return mSortField;
    }

    /**
     * Sets the sort field name.
     */
    public void setSortField(String sortField) {
        mSortField = sortField;
    }

    /**
     * Gets the sort order.
     */
    public PortalGroup.SortOrder getSortOrder() {
        return mSortOrder;
    }

    /**
     * Sets the sort order. The sort order must not be {@code null}.
     * <p>
     * If omitted, the default value is {@link PortalGroup.SortOrder#ASCENDING}.
     */
    public void setSortOrder(PortalGroup.SortOrder sortOrder) {
        // Null is rejected because toQueryParams calls toString on the order.
        Preconditions.checkNotNull(sortOrder, "sortOrder");
        mSortOrder = sortOrder;
    }

    /**
     * Gets the start index of the result set.
     */
    public int getStartIndex() {
        return mStartIndex;
    }

    /**
     * Sets the start index of the result set. The start index must not be negative.
     * <p>
     * The default value is {@code 1}.
     */
    public void setStartIndex(int startIndex) {
        Preconditions.checkNotNegative(startIndex, "startIndex");
        mStartIndex = startIndex;
    }

    /**
     * Builds the request parameters in a fixed order. An empty query is replaced, orgId is joined
     * with AND, and bbox and sortField appear only when set.
     */
    List<Map.Entry<String, String>> toQueryParams(String orgId) {

        List<Map.Entry<String, String>> params = new ArrayList<>();

        String query;
        // A null or empty query must not be sent, so it is swapped for a range over upload time.
        if (StringUtils2.isNotEmpty(mQuery)) {
            query = mQuery;
        } else {
            // The current time in milliseconds becomes the upper bound. The zero padding is part
            // of the range text the portal compares against.
            long now = System.currentTimeMillis();
            query = "uploaded: [0000000000000000000 TO 000000" + now + "]";
        }

        // An empty orgId is treated like null and adds no clause.
        if (StringUtils2.isNotEmpty(orgId)) {
            params.add(new AbstractMap.SimpleEntry<>("q", query + " AND orgid:" + orgId));
        } else {
            params.add(new AbstractMap.SimpleEntry<>("q", query));
        }

        // Each category is its own "categories" entry; duplicates are sent as they are.
        for (String category : mCategories) {
            params.add(new AbstractMap.SimpleEntry<>("categories", category));
        }

        // mSortOrder is never null because the constructors set it and setSortOrder rejects null.
        params.add(new AbstractMap.SimpleEntry<>("sortOrder", mSortOrder.toString()));

        params.add(new AbstractMap.SimpleEntry<>("num", String.valueOf(mLimit)));

        params.add(new AbstractMap.SimpleEntry<>("start", String.valueOf(mStartIndex)));

        // Left out when null instead of sending an empty value.
        if (mBoundingBox != null) {
            params.add(new AbstractMap.SimpleEntry<>("bbox", PortalUtils.toBboxString(mBoundingBox)));
        }

        if (mSortField != null) {
            params.add(new AbstractMap.SimpleEntry<>("sortField", mSortField));
        }

        return params;
    }
}
