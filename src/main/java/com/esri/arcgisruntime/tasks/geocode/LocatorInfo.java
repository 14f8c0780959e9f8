package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreLocatorInfo;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Geocode service information.
 */
public final class LocatorInfo {

  /**
   * Every accessor reads from this core object, and the lazy fields cache the converted wrappers.
   */
  private final CoreLocatorInfo mCoreLocatorInfo;

  /**
   * These lists are converted once and then cached, so later calls return the same list instance.
   */
  private List<LocatorAttribute> mResultAttributes;
  private List<LocatorAttribute> mIntersectionResultAttributes;
  private List<LocatorAttribute> mSearchAttributes;
  private Map<String, String> mProperties;
  private SpatialReference mSpatialReference;

  /**
   * Private, so instances come only from createFromInternal, which never wraps null.
   */
  private LocatorInfo(CoreLocatorInfo coreLocatorInfo) {
    mCoreLocatorInfo = coreLocatorInfo;
  }

  /**
   * Returns the name for the geocode service.
   *
   * @return the name for the geocode service
   */
  public String getName() {
    return mCoreLocatorInfo.getName();
  }

  /**
   * Returns the description of the geocode service.
   *
   * @return the description of the geocode service
   */
  public String getDescription() {
    return mCoreLocatorInfo.getDescription();
  }

  /**
   * Returns a list of attributes for the geocoder's result.
   *
   * @return a list of attributes for the geocoder's result
   */
  public List<LocatorAttribute> getResultAttributes() {
    // If conversion produces null, nothing is cached and the next call converts again.
    if (mResultAttributes == null) {
      mResultAttributes = ExtensionListConverter
          .fromInternalList(mCoreLocatorInfo.getResultAttributes());
    }
    return mResultAttributes;
  }

  /**
   * Returns a list of attributes for intersection result.
   *
   * @return a list of attributes for intersection result
   */
  public List<LocatorAttribute> getIntersectionResultAttributes() {
    if (mIntersectionResultAttributes == null) {
      mIntersectionResultAttributes = ExtensionListConverter
          .fromInternalList(mCoreLocatorInfo.getIntersectionResultAttributes());
    }
    return mIntersectionResultAttributes;
  }

  /**
   * Returns a list of search attributes for the geocode service.
   *
   * @return a list of search attributes for the geocode service
   */
  public List<LocatorAttribute> getSearchAttributes() {
    if (mSearchAttributes == null) {
      mSearchAttributes = ExtensionListConverter
          .fromInternalList(mCoreLocatorInfo.getSearchAttributes());
    }
    return mSearchAttributes;
  }

  /**
   * Returns a dictionary containing additional properties of the geocode service.
   *
   * @return a dictionary containing additional properties of the geocode service
   */
  public Map<String, String> getProperties() {
    // The properties are read-only to callers, and the unmodifiable view is built once.
    if (mProperties == null) {
      mProperties = Collections.unmodifiableMap(
          new MapWrapper<>(mCoreLocatorInfo.getProperties()));
    }
    return mProperties;
  }

  /**
   * Returns the spatial reference of a geocode service.
   *
   * @return the spatial reference of a geocode service
   */
  public SpatialReference getSpatialReference() {
    // A null spatial reference is not cached, so each call asks the core again until it returns a
    // value.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference
          .createFromInternal(mCoreLocatorInfo.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Indicates whether the geocode service supports street intersections.
   *
   * @return true if the geocode service supports street intersections, or false otherwise
   */
  public boolean isSupportsIntersections() {
    return mCoreLocatorInfo.getSupportsIntersections();
  }

  /**
   * Indicates whether the geocode service supports suggestions.
   *
   * @return true if the geocode service supports suggestions, false otherwise
   */
  public boolean isSupportsSuggestions() {
    return mCoreLocatorInfo.getSupportsSuggestions();
  }

  /**
   * Indicates whether the geocode service supports Points of Interest (POI).
   *
   * @return true if the geocode service supports Points of Interest (POI), false otherwise
   */
  public boolean isSupportsPoi() {
    return mCoreLocatorInfo.getSupportsPoi();
  }

  /**
   * Indicates whether the geocode service supports address and locations.
   *
   * @return true if the geocode service supports address and locations, false otherwise
   */
  public boolean isSupportsAddresses() {
    return mCoreLocatorInfo.getSupportsAddresses();
  }

  /**
   * Determines the version of a geocode service.
   *
   * @return the version of a geocode service
   */
  public String getVersion() {
    return mCoreLocatorInfo.getVersion();
  }

  public CoreLocatorInfo getInternal() {
    return mCoreLocatorInfo;
  }

  /**
   * Returns null when there is no core info, so callers must handle a missing LocatorInfo.
   */
  public static LocatorInfo createFromInternal(CoreLocatorInfo coreLocatorInfo) {
    return (coreLocatorInfo != null) ? new LocatorInfo(coreLocatorInfo) : null;
  }
}
