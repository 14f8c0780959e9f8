// Stand-in for the engine: one step of a HorizontalVerticalTransformation.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreHorizontalVerticalTransformationStep;

public final class HorizontalVerticalTransformationStep {

  private final CoreHorizontalVerticalTransformationStep mCoreStep;

  private HorizontalVerticalTransformationStep(CoreHorizontalVerticalTransformationStep coreStep) {
    mCoreStep = coreStep;
  }

  public static HorizontalVerticalTransformationStep createFromInternal(
      CoreHorizontalVerticalTransformationStep coreStep) {
    return coreStep != null ? new HorizontalVerticalTransformationStep(coreStep) : null;
  }

  public CoreHorizontalVerticalTransformationStep getInternal() {
    return mCoreStep;
  }
}
