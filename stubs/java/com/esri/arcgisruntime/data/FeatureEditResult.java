// Stand-in for the engine: the result of one feature's edit (add, update or delete) on a service.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreFeatureEditResult;

public final class FeatureEditResult {

  private final CoreFeatureEditResult mCoreFeatureEditResult;

  private FeatureEditResult(CoreFeatureEditResult coreFeatureEditResult) {
    mCoreFeatureEditResult = coreFeatureEditResult;
  }

  public static FeatureEditResult createFromInternal(CoreFeatureEditResult coreFeatureEditResult) {
    return coreFeatureEditResult != null ? new FeatureEditResult(coreFeatureEditResult) : null;
  }

  public long getObjectId() {
    return mCoreFeatureEditResult.getObjectId();
  }

  public String getGlobalId() {
    return mCoreFeatureEditResult.getGlobalId();
  }

  public boolean hasCompletedWithErrors() {
    return mCoreFeatureEditResult.getError() != null;
  }

  public ArcGISRuntimeException getError() {
    return mCoreFeatureEditResult.getError() != null
        ? ArcGISRuntimeException.createFromInternal(mCoreFeatureEditResult.getError()) : null;
  }

  public CoreFeatureEditResult getInternal() {
    return mCoreFeatureEditResult;
  }
}
