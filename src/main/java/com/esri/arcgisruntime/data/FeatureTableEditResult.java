package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureTableEditResult;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;

import java.util.List;

/**
 * Holds the result of an edit on a {@link FeatureTable}.
 *
 */
public final class FeatureTableEditResult {

  private final CoreFeatureTableEditResult mCoreFeatureTableEditResult;

  private List<FeatureEditResult> mFeatureEditResults;

  private FeatureTable mFeatureTable;

  /**
   * The constructor is private, so instances come only from createFromInternal, which maps a null
   * internal result to null.
   */
  private FeatureTableEditResult(CoreFeatureTableEditResult internal) {
    mCoreFeatureTableEditResult = internal;
  }

  /**
   * Gets the edit results for the features in this {@link FeatureTable}.
   * 
   * @return edit results
   */
  public List<FeatureEditResult> getEditResult() {
    if (mFeatureEditResults == null) {
      // Built and cached on the first call; later calls return the same list.
      mFeatureEditResults = ExtensionListConverter.convert(mCoreFeatureTableEditResult.getEditResults());
    }

    return mFeatureEditResults;
  }  

  /**
   * Gets the {@link FeatureTable} for which the edits related to this result were requested.
   * 
   * @return feature table of the edit result
   */
  public FeatureTable getFeatureTable() {
    if (mFeatureTable == null) {
      // The table is cached on the first call, so repeated calls return the same table object.
      mFeatureTable = EnumConverter.convert(mCoreFeatureTableEditResult.getFeatureTable());
    }
    return mFeatureTable;
  }  

  /**
   * Creates a FeatureTableEditResult from a {@link CoreFeatureTableEditResult}.
   * 
   * @param internal to create the FeatureTableEditResult from
   * @return a nullable FeatureTableEditResult
   */
  public static FeatureTableEditResult createFromInternal(
      com.esri.arcgisruntime.internal.jni.CoreFeatureTableEditResult internal) {
    // A null internal result gives null, and callers must handle that.
    return internal != null ? new FeatureTableEditResult(internal) : null;
  }
}
