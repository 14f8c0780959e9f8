package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreSuggestParameters;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListWrapper;

import java.util.List;

/**
 * Contains the parameters of the suggest operation.
 */
public final class SuggestParameters {

    /**
     * All property state lives in this core object; the cached wrapper fields below only mirror
     * what it holds.
     */
    private final CoreSuggestParameters mCoreSuggestParameters;

    /**
     * Created on first call to getCategories and then reused, so callers always see the same list
     * instance.
     */
    private List<String> mCategories;
    private Point mPreferredSearchLocation;
    private Geometry mSearchArea;

    public SuggestParameters() {
        mCoreSuggestParameters = new CoreSuggestParameters();
    }

    private SuggestParameters(CoreSuggestParameters internal) {
        mCoreSuggestParameters = internal;
    }

    /**
     * Categories used as results filters.
     *
     * @return a list of categories
     */
    public List<String> getCategories() {
        // The wrapper is built once over the core list, so edits made through it go to the core
        // parameters.
        if (mCategories == null) {
            mCategories = new ListWrapper<>(mCoreSuggestParameters.getCategories());
        }
        return mCategories;
    }

    /**
     * The country code used to limit the suggestions.
     *
     * @return the country code
     */
    public String getCountryCode() {
        return mCoreSuggestParameters.getCountryCode();
    }

    /**
     * The country code used to limit the suggestions.
     *
     * @param countryCode the country code
     */
    public void setCountryCode(String countryCode) {
        mCoreSuggestParameters.setCountryCode(countryCode);
    }

    /**
     * The maximum number of addresses to return.
     *
     * @return maximum number of returned addresses
     */
    public int getMaxResults() {
        return mCoreSuggestParameters.getMaxResults();
    }

    /**
     * The maximum number of addresses to return.
     *
     * @param maxResults maximum number of returned addresses
     */
    public void setMaxResults(int maxResults) {
        mCoreSuggestParameters.setMaxResults(maxResults);
    }

    /**
     * Preferred search location in the form of a point geometry.
     *
     * @return preferred search location
     */
    public Point getPreferredSearchLocation() {
        // Cached after the first read; setPreferredSearchLocation replaces the cache so the getter
        // returns the point that was set.
        if (mPreferredSearchLocation == null) {
            mPreferredSearchLocation = Point.createFromInternal(mCoreSuggestParameters.getPreferredSearchLocation());
        }
        return mPreferredSearchLocation;
    }

    /**
     * Preferred search location in the form of a point geometry.
     *
     * @param point preferred search location
     */
    public void setPreferredSearchLocation(Point point) {
        // A null point throws here before anything is stored, so this setter does not clear the
        // location.
        mCoreSuggestParameters.setPreferredSearchLocation(point.getInternal());
        mPreferredSearchLocation = point;
    }

    /**
     * Search area geometry.
     *
     * @return search area
     */
    public Geometry getSearchArea() {
        // A null cache means either no read yet or a null area, so a null result is converted
        // again on each call.
        if (mSearchArea == null) {
            mSearchArea = EnumConverter.convert(mCoreSuggestParameters.getSearchArea());
        }
        return mSearchArea;
    }

    /**
     * Search area geometry.
     *
     * @param envelope search area, may be <code>null</code>
     */
    public void setSearchArea(Geometry envelope) {
        // Null is passed on to the core object to clear the area, and the cache is cleared with
        // it.
        mCoreSuggestParameters.setSearchArea(envelope != null ? envelope.getInternal() : null);
        mSearchArea = envelope;
    }

    /**
     * Returns the internal implementation.
     *
     * @return internal implementation
     */
    public CoreSuggestParameters getInternal() {
        return mCoreSuggestParameters;
    }

    /**
     * Creates a new instance of this class from an internal implementation.
     *
     * @param internal internal implementation
     * @return created instance
     */
    public static SuggestParameters createFromInternal(CoreSuggestParameters internal) {
        // A null core object gives a null wrapper rather than an instance with no backing object.
        return internal == null ? null : new SuggestParameters(internal);
    }
}
