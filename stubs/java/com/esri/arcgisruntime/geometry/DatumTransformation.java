// Stand-in for the engine: the base of datum transformations (the stand-in's projections need none).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreDatumTransformation;

public abstract class DatumTransformation {

  private final CoreDatumTransformation mCoreDatumTransformation;

  protected DatumTransformation(CoreDatumTransformation coreDatumTransformation) {
    mCoreDatumTransformation = coreDatumTransformation;
  }

  public CoreDatumTransformation getInternal() {
    return mCoreDatumTransformation;
  }

  public abstract DatumTransformation getInverse();
}
