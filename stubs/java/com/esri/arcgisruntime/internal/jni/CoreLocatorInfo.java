// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

/**
 * Nothing ever sets these fields, so every getter gives null or false, unlike ArcGIS Runtime's
 * LocatorInfo, which reports the loaded locator's metadata.
 */
public class CoreLocatorInfo extends CoreNativeObject {
  private String mDescription;
  private CoreArray mIntersectionResultAttributes;
  private String mName;
  private CoreDictionary mProperties;
  private CoreArray mResultAttributes;
  private CoreArray mSearchAttributes;
  private CoreSpatialReference mSpatialReference;
  private boolean mSupportsAddresses;
  private boolean mSupportsIntersections;
  private boolean mSupportsPoi;
  private boolean mSupportsSuggestions;
  private String mVersion;

  public String getDescription() {
    return mDescription;
  }

  public CoreArray getIntersectionResultAttributes() {
    return mIntersectionResultAttributes;
  }

  public String getName() {
    return mName;
  }

  public CoreDictionary getProperties() {
    return mProperties;
  }

  public CoreArray getResultAttributes() {
    return mResultAttributes;
  }

  public CoreArray getSearchAttributes() {
    return mSearchAttributes;
  }

  public CoreSpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public boolean getSupportsAddresses() {
    return mSupportsAddresses;
  }

  public boolean getSupportsIntersections() {
    return mSupportsIntersections;
  }

  public boolean getSupportsPoi() {
    return mSupportsPoi;
  }

  public boolean getSupportsSuggestions() {
    return mSupportsSuggestions;
  }

  public String getVersion() {
    return mVersion;
  }
}
