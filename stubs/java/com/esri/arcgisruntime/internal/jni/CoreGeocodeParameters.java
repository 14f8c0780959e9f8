// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeocodeParameters extends CoreNativeObject {
  private CoreVector mCategories = new CoreVector();
  private String mCountryCode;
  private boolean mForStorage;
  private int mMaxResults;
  private double mMinScore;
  private String mOutputLanguageCode;
  private CoreSpatialReference mOutputSpatialReference;
  private CorePoint mPreferredSearchLocation;
  private CoreVector mResultAttributeNames = new CoreVector();
  private CoreGeometry mSearchArea;

  public CoreGeocodeParameters() {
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

  public double getMinScore() {
    return mMinScore;
  }

  public void setMinScore(double minScore) {
    mMinScore = minScore;
  }

  public String getOutputLanguageCode() {
    return mOutputLanguageCode;
  }

  public void setOutputLanguageCode(String outputLanguageCode) {
    mOutputLanguageCode = outputLanguageCode;
  }

  public CoreSpatialReference getOutputSpatialReference() {
    return mOutputSpatialReference;
  }

  public void setOutputSpatialReference(CoreSpatialReference outputSpatialReference) {
    mOutputSpatialReference = outputSpatialReference;
  }

  public CorePoint getPreferredSearchLocation() {
    return mPreferredSearchLocation;
  }

  public void setPreferredSearchLocation(CorePoint preferredSearchLocation) {
    mPreferredSearchLocation = preferredSearchLocation;
  }

  public CoreVector getResultAttributeNames() {
    return mResultAttributeNames;
  }

  public CoreGeometry getSearchArea() {
    return mSearchArea;
  }

  public void setSearchArea(CoreGeometry searchArea) {
    mSearchArea = searchArea;
  }

  public boolean isForStorage() {
    return mForStorage;
  }

  public void setForStorage(boolean forStorage) {
    mForStorage = forStorage;
  }
}
