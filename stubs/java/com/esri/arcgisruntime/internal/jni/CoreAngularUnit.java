// Stand-in for the engine: the peer of a core angular unit; converts angles to degrees.
package com.esri.arcgisruntime.internal.jni;

public class CoreAngularUnit extends CoreNativeObject {

  private final CoreAngularUnitId mId;

  public CoreAngularUnit(CoreAngularUnitId id) {
    mId = id;
  }

  static double toDegrees(CoreAngularUnit unit, double angle) {
    return unit != null ? angle * unit.mId.mDegrees : angle;
  }
}
