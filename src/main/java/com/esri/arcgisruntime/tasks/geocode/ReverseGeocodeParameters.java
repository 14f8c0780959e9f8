package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreReverseGeocodeParameters;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import com.esri.arcgisruntime.internal.util.ListWrapper;

import java.util.List;

/**
 * Reverse geocode parameters.
 */
public final class ReverseGeocodeParameters {

  /**
   * All values live in this core object, and the fields below cache wrappers of its values.
   */
  private final CoreReverseGeocodeParameters mCoreReverseGeocodeParameters;

  private ListWrapper<String> mAttributeNames;
  /**
   * Declared as List and not ListWrapper, but it is assigned a ListWrapper over the core list all
   * the same.
   */
  private List<String> mFeatureTypes;
  private SpatialReference mOutputSpatialReference;

  /**
   * A new core object supplies the defaults until setters are used.
   */
  public ReverseGeocodeParameters() {
    mCoreReverseGeocodeParameters = new CoreReverseGeocodeParameters();
  }

  /**
   * Shares the given core object without copying it, so changes are visible in both places.
   */
  private ReverseGeocodeParameters(CoreReverseGeocodeParameters reverseGeocodeParameters) {
    mCoreReverseGeocodeParameters = reverseGeocodeParameters;
  }

  /**
   * Returns a list of attribute names to include results.
   *
   * @return a list of attribute names to include results
   */
  public List<String> getResultAttributeNames() {
    // Cached after first use so that edits through the returned list reach the core attribute
    // names.
    if (mAttributeNames == null) {
      mAttributeNames = new ListWrapper<>(
          mCoreReverseGeocodeParameters.getResultAttributeNames());
    }
    return mAttributeNames;
  }

  /**
   * Returns the feature types to include in the reverse geocode.
   *
   * @return the feature types to include in the reverse geocode
   */
  public List<String> getFeatureTypes() {
    // Built lazily over the core feature type list, so additions made through it go to the core
    // parameters.
    if (mFeatureTypes == null) {
      mFeatureTypes = new ListWrapper<>(
          mCoreReverseGeocodeParameters.getFeatureTypes());
    }
    return mFeatureTypes;
  }

  /**
   * Indicates if reverse geocode results can be posted to a geodatabase.
   *
   * @return true if reverse geocode results can be posted to a geodatabase
   */
  public boolean isForStorage() {
    return mCoreReverseGeocodeParameters.isForStorage();
  }

  /**
   * Sets if reverse geocode results can be posted to a geodatabase.
   *
   * @param forStorage true if reverse geocode results can be posted to a geodatabase.
   */
  public void setForStorage(boolean forStorage) {
    mCoreReverseGeocodeParameters.setForStorage(forStorage);
  }

  /**
   * Gets the maximum distance from the input location to find address candidates.
   *
   * @return the maximum distance from the input location to find address candidates
   */
  public double getMaxDistance() {
    return mCoreReverseGeocodeParameters.getMaxDistance();
  }

  /**
   * Sets the maximum distance from the input location to find address candidates.
   *
   * @param maxDistance the maximum distance from the input location to find address candidates
   */
  public void setMaxDistance(double maxDistance) {
    mCoreReverseGeocodeParameters.setMaxDistance(maxDistance);
  }

  /**
   * Gets the maximum number of address candidates to return.
   *
   * @return the maximum number of address candidates to return.
   */
  public int getMaxResults() {
    return mCoreReverseGeocodeParameters.getMaxResults();
  }

  /**
   * Sets the maximum number of address candidates to return.
   *
   * @param maxResults the maximum number of address candidates to return.
   */
  public void setMaxResults(int maxResults) {
    mCoreReverseGeocodeParameters.setMaxResults(maxResults);
  }

  /**
   * Gets the result's language code.
   *
   * @return the result language code
   */
  public String getOutputLanguageCode() {
    return mCoreReverseGeocodeParameters.getOutputLanguageCode();
  }

  /**
   * Sets the result's language code.
   *
   * @param outputLanguageCode the result language code
   */
  public void setOutputLanguageCode(String outputLanguageCode) {
    mCoreReverseGeocodeParameters.setOutputLanguageCode(outputLanguageCode);
  }

  /**
   * Gets the result's spatial reference system.
   *
   * @return the result's spatial reference system
   */
  public SpatialReference getOutputSpatialReference() {
    // If the core has no spatial reference and the factory returns null, nothing is cached, so
    // each call reads the core again.
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference =
          SpatialReference.createFromInternal(mCoreReverseGeocodeParameters.getOutputSpatialReference());
    }

    return mOutputSpatialReference;
  }

  /**
   * Sets the result's spatial reference system.
   *
   * @param outputSpatialReference the result's spatial reference system
   */
  public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
    // Unlike the setters in GeocodeParameters, null is accepted here and clears the value in the
    // core.
    CoreSpatialReference coreSpatialReference =
        (outputSpatialReference == null) ? null : outputSpatialReference.getInternal();
    mCoreReverseGeocodeParameters.setOutputSpatialReference(coreSpatialReference);
    // Updated after the core so that the getter returns the caller's own instance.
    mOutputSpatialReference = outputSpatialReference;
  }

  public CoreReverseGeocodeParameters getInternal() {
    return mCoreReverseGeocodeParameters;
  }

  /**
   * Returns null for null input, like the other createFromInternal factories.
   */
  public static ReverseGeocodeParameters createFromInternal(
      CoreReverseGeocodeParameters coreReverseGeocodeParameters) {
    return (coreReverseGeocodeParameters == null) ? null :
        new ReverseGeocodeParameters(coreReverseGeocodeParameters);
  }
}
