// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreReverseGeocodeParameters extends CoreNativeObject {
  private CoreVector mFeatureTypes = new CoreVector();
  private boolean mForStorage;
  private double mMaxDistance;
  private int mMaxResults;
  private String mOutputLanguageCode;
  private CoreSpatialReference mOutputSpatialReference;
  private CoreVector mResultAttributeNames = new CoreVector();

  public CoreReverseGeocodeParameters() {
  }

  public CoreVector getFeatureTypes() {
    return mFeatureTypes;
  }

  public double getMaxDistance() {
    return mMaxDistance;
  }

  public void setMaxDistance(double maxDistance) {
    mMaxDistance = maxDistance;
  }

  public int getMaxResults() {
    return mMaxResults;
  }

  public void setMaxResults(int maxResults) {
    mMaxResults = maxResults;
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

  public CoreVector getResultAttributeNames() {
    return mResultAttributeNames;
  }

  public boolean isForStorage() {
    return mForStorage;
  }

  public void setForStorage(boolean forStorage) {
    mForStorage = forStorage;
  }
}
