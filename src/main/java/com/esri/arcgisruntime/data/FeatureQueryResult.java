/*
 * Wraps an internal feature query result as a FeatureSet. Each iterator call closes the previous
 * iterator and opens a new one over the internal result, so only the latest iterator is live.
 * Fields, geometry type and spatial reference are converted on first request and cached for later
 * calls.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.FeatureIterator;

import java.util.Iterator;
import java.util.List;

/**
 * Class for bundling the results of a feature table query.
 *
 */
public final class FeatureQueryResult implements FeatureSet {

  /**
   * Set once by the constructor; every accessor reads through this wrapped internal result.
   */
  private final com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult mCoreFeatureQueryResult;

  /**
   * Holds the most recently returned iterator so the next iterator call can close it.
   */
  private FeatureIterator<Feature> mFeatureIterator;

  private List<Field> mFields;

  private GeometryType mGeometryType;

  private SpatialReference mSpatialReference;
  
  private FeatureQueryResult(com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult coreFeatureQueryResult) {
    mCoreFeatureQueryResult = coreFeatureQueryResult;
  }

  public static FeatureQueryResult createFromInternal(
      com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult internal) {
    // A null internal result maps to null rather than to an empty wrapper.
    return internal != null ? new FeatureQueryResult(internal) : null;
  }

  /**
   * Checks if the result that was returned from a database exceeds the transfer limit.
   * 
   * @return true if the transfer limit is exceeded; false otherwise.
   */
  public boolean isTransferLimitExceeded() {
    boolean transferLimitExceeded = mCoreFeatureQueryResult.isTransferLimitExceeded();
    return transferLimitExceeded;
  }

  @Override
  public Iterator<Feature> iterator() {
    // A caller still holding an earlier iterator ends up with a closed one once a new iterator is
    // requested.
    if (mFeatureIterator != null) {
      mFeatureIterator.close();
    }

    mFeatureIterator = new FeatureIterator<Feature>(mCoreFeatureQueryResult.getIterator());
    return mFeatureIterator;
  }

  @Override
  public List<Field> getFields() {
    // Converted on the first call only; later calls return the same cached list.
    if (mFields == null) {
      mFields = ExtensionListConverter.convert(mCoreFeatureQueryResult.getFields());
    }
    return mFields;
  }

  @Override
  public GeometryType getGeometryType() {
    if (mGeometryType == null) {
      mGeometryType = EnumConverter.convert(mCoreFeatureQueryResult.getGeometryType());
    }
    return mGeometryType;
  }

  @Override
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      // If the conversion yields null, the field stays null and the conversion runs again on the
      // next call.
      mSpatialReference = SpatialReference.createFromInternal(mCoreFeatureQueryResult.getSpatialReference());
    }
    return mSpatialReference;
  }
  
  /**
   * Returns the internal CoreFeatureQueryResult counterpart of this object.
   * 
   * @return the internal object.
   */
  public com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult getInternal() {
    return mCoreFeatureQueryResult;
  }
}
