// Stand-in for the engine: the peer of one step of a horizontal and vertical transformation, known by its id.
package com.esri.arcgisruntime.internal.jni;

public class CoreHorizontalVerticalTransformationStep extends CoreNativeObject {

  private final int mWkid;
  private final boolean mInverse;

  public CoreHorizontalVerticalTransformationStep(int wkid, boolean inverse) {
    mWkid = wkid;
    mInverse = inverse;
  }

  public CoreHorizontalVerticalTransformationStep getInverse() {
    return new CoreHorizontalVerticalTransformationStep(mWkid, !mInverse);
  }
}
