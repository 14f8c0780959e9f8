// Stand-in for the engine: the peer of a horizontal and vertical transformation, a list of steps.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreHorizontalVerticalTransformation extends CoreDatumTransformation {

  private final List<CoreHorizontalVerticalTransformationStep> mSteps;

  public CoreHorizontalVerticalTransformation(CoreHorizontalVerticalTransformationStep step) {
    mSteps = Collections.singletonList(step);
  }

  public CoreHorizontalVerticalTransformation(CoreArray steps) {
    mSteps = new ArrayList<>();
    for (long i = 0; i < steps.getSize(); i++) {
      mSteps.add((CoreHorizontalVerticalTransformationStep) steps.getElement(i).getValue());
    }
  }

  private CoreHorizontalVerticalTransformation(List<CoreHorizontalVerticalTransformationStep> steps) {
    mSteps = steps;
  }

  public CoreArray getSteps() {
    return CoreArrayBuilder.build(mSteps);
  }

  /**
   * The steps in reverse order, each inverted.
   */
  @Override
  public CoreDatumTransformation getInverse() {
    List<CoreHorizontalVerticalTransformationStep> inverse = new ArrayList<>();
    for (CoreHorizontalVerticalTransformationStep step : mSteps) {
      inverse.add(0, step.getInverse());
    }
    return new CoreHorizontalVerticalTransformation(inverse);
  }
}
