// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSuggestParameters extends CoreNativeObject {
  private CoreVector mCategories = new CoreVector();
  private String mCountryCode;
  private int mMaxResults;
  private CorePoint mPreferredSearchLocation;
  private CoreGeometry mSearchArea;

  public CoreSuggestParameters() {
  }

  public CoreVector getCategories() {
    return mCategories;
  }

  public String getCountryCode() {
    return mCountryCode;
  }

  public void setCountryCode(String countryCode) {
    mCountryCode = countryCode;
  }

  public int getMaxResults() {
    return mMaxResults;
  }

  public void setMaxResults(int maxResults) {
    mMaxResults = maxResults;
  }

  public CorePoint getPreferredSearchLocation() {
    return mPreferredSearchLocation;
  }

  public void setPreferredSearchLocation(CorePoint preferredSearchLocation) {
    mPreferredSearchLocation = preferredSearchLocation;
  }

  public CoreGeometry getSearchArea() {
    return mSearchArea;
  }

  public void setSearchArea(CoreGeometry searchArea) {
    mSearchArea = searchArea;
  }
}
