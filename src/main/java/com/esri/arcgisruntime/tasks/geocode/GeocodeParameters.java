package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeocodeParameters;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.List;

/**
 * Geocode parameters.
 */
public final class GeocodeParameters {

  /**
   * Every getter and setter reads or writes this core object, so the Java fields below are only
   * caches of values taken from it.
   */
  private final CoreGeocodeParameters mCoreGeocodeParameters;

  /**
   * The lazily built wrappers are cached so that repeated calls return the same list object and
   * edits made through it reach the core parameters.
   */
  private ListWrapper<String> mCategories;
  private SpatialReference mOutputSpatialReference;
  private ListWrapper<String> mAttributeNames;
  private Point mPreferredSearchLocation;
  private Geometry mSearchArea;

  /**
   * Starts from a fresh core object, so every value comes from the core defaults until a setter is
   * called.
   */
  public GeocodeParameters() {
    mCoreGeocodeParameters = new CoreGeocodeParameters();
  }

  /**
   * Wraps an existing core object without copying it, so changes made here are seen by any other
   * holder of that same core object.
   */
  private GeocodeParameters(CoreGeocodeParameters coreParams) {
    mCoreGeocodeParameters = coreParams;
  }

  /**
   * Returns a list of attribute names to specify which fields are included in the geocode result.
   *
   * @return a list of attribute names
   */
  public List<String> getResultAttributeNames() {
    // The wrapper is made on first use over the core list, so it is not rebuilt on each call.
    if (mAttributeNames == null) {
      mAttributeNames = new ListWrapper<>(
          mCoreGeocodeParameters.getResultAttributeNames());
    }
    return mAttributeNames;
  }

  /**
   * The categories to include in the geocode.
   *
   * @return list of category names
   */
  public List<String> getCategories() {
    if (mCategories == null) {
      mCategories = new ListWrapper<>(
          mCoreGeocodeParameters.getCategories());
    }
    return mCategories;
  }

  /**
   * The two letter ISO code for country/countries to be geocoded. Two letter codes are separated by a comma for
   * multiple countries.
   *
   * @return the ISO code for country/countries to be geocoded. Two letter codes are separated by a comma for
   * multiple countries
   */
  public String getCountryCode() {
    return mCoreGeocodeParameters.getCountryCode();
  }

  /**
   * Sets the two letter ISO code for country/countries to be geocoded. Two letter codes are separated by a comma for
   * multiple countries.
   *
   * @param countryCode the ISO code for country/countries to be geocoded. Two letter codes are separated by a comma
   * for multiple countries
   */
  public void setCountryCode(String countryCode) {
    mCoreGeocodeParameters.setCountryCode(countryCode);
  }

  /**
   * Indicates if geocode results can be posted as graphics to a geodatabase.
   *
   * @return true if the geocode results can be posted as graphics to a geodatabase.
   */
  public boolean isForStorage() {
    return mCoreGeocodeParameters.isForStorage();
  }

  /**
   * Sets whether geocode results can be posted as graphics to a geodatabase.
   *
   * @param forStorage true if geocode results can be posted as graphics to a geodatabase.
   */
  public void setForStorage(boolean forStorage) {
    mCoreGeocodeParameters.setForStorage(forStorage);
  }

  /**
   * The maximum number of geocode results the geocoder should return.
   *
   * @return the maximum number of geocode results the geocoder should return
   */
  public int getMaxResults() {
    return mCoreGeocodeParameters.getMaxResults();
  }

  /**
   * Sets the maximum number of geocode results the geocoder should return.
   *
   * @param maxResults the maximum number of geocode results the geocoder should return
   */
  public void setMaxResults(int maxResults) {
    mCoreGeocodeParameters.setMaxResults(maxResults);
  }

  /**
   * The minimum score indicates the closeness of a geocode to the input address.
   *
   * @return the minimum score indicates the closeness of a geocode to the input address
   */
  public double getMinScore() {
    return mCoreGeocodeParameters.getMinScore();
  }

  /**
   * Sets the minimum score indicates the closeness of a geocode to the input address.
   *
   * @param minScore the minimum score indicates the closeness of a geocode to the input address
   */
  public void setMinScore(double minScore) {
    mCoreGeocodeParameters.setMinScore(minScore);
  }

  /**
   * Gets the geocode language code/s.
   *
   * @return the geocode language code/s
   */
  public String getOutputLanguageCode() {
    return mCoreGeocodeParameters.getOutputLanguageCode();
  }

  /**
   * Sets the geocode language code/s.
   *
   * @param languageCode the geocode language code/s
   */
  public void setOutputLanguageCode(String languageCode) {
    mCoreGeocodeParameters.setOutputLanguageCode(languageCode);
  }

  /**
   * Gets the output spatial reference of geocode results.
   *
   * @return the output spatial reference of geocode results
   */
  public SpatialReference getOutputSpatialReference() {
    // The wrapper is cached only while non-null, so if the core value is null and the factory
    // returns null, every call asks the core again.
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference = SpatialReference
          .createFromInternal(mCoreGeocodeParameters.getOutputSpatialReference());
    }

    return mOutputSpatialReference;
  }

  /**
   * Sets the output spatial reference of geocode results.
   *
   * @param outputSpatialReference the output spatial reference of geocode results
   */
  public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
    // A null argument passes null through to the core, which clears the output spatial reference
    // instead of throwing.
    CoreSpatialReference internal = outputSpatialReference == null ? null : outputSpatialReference.getInternal();
    mCoreGeocodeParameters.setOutputSpatialReference(internal);
    // The cache is refreshed after the core is updated so that the getter returns the instance the
    // caller passed in.
    mOutputSpatialReference = outputSpatialReference;
  }

  /**
   * Returns a preferred search location.
   *
   * @return a preferred search location
   */
  public Point getPreferredSearchLocation() {
    if (mPreferredSearchLocation == null) {
      mPreferredSearchLocation = Point
          .createFromInternal(mCoreGeocodeParameters.getPreferredSearchLocation());
    }
    return mPreferredSearchLocation;
  }

  /**
   * Sets a preferred search location.
   *
   * @param preferredSearchLocation a preferred search location
   */
  public void setPreferredSearchLocation(Point preferredSearchLocation) {
    // Unlike the spatial reference setter, null is rejected here, so once set the preferred
    // location cannot be cleared through this method.
    Preconditions.checkNotNull((Object) preferredSearchLocation, "preferredSearchLocation");
    mCoreGeocodeParameters.setPreferredSearchLocation(preferredSearchLocation.getInternal());
    mPreferredSearchLocation = preferredSearchLocation;
  }

  /**
   * Returns a geometry for the search area.
   *
   * @return the search area
   */
  public Geometry getSearchArea() {
    if (mSearchArea == null) {
      mSearchArea = EnumConverter
          .fromInternal(mCoreGeocodeParameters.getSearchArea());
    }
    return mSearchArea;
  }

  /**
   * Sets a search area.
   *
   * @param searchArea the search area
   */
  public void setSearchArea(Geometry searchArea) {
    // Null is rejected here as well, so the search area cannot be cleared through this setter.
    Preconditions.checkNotNull((Object) searchArea, "searchArea");
    mCoreGeocodeParameters.setSearchArea(searchArea.getInternal());
    mSearchArea = searchArea;
  }

  public CoreGeocodeParameters getInternal() {
    return mCoreGeocodeParameters;
  }

  /**
   * Returns null for a null core object, so callers need to check the result before using it.
   */
  public static GeocodeParameters createFromInternal(CoreGeocodeParameters coreGeocodeParameters) {
    return (coreGeocodeParameters == null) ? null :
        new GeocodeParameters(coreGeocodeParameters);
  }
}
