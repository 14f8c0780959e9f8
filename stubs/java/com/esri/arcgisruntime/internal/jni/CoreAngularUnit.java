// Stand-in for the engine: the peer of a core angular unit; converts angles from and to degrees.
package com.esri.arcgisruntime.internal.jni;

public class CoreAngularUnit extends CoreNativeObject {

  private final CoreAngularUnitId mId;

  public CoreAngularUnit(CoreAngularUnitId id) {
    mId = id;
  }

  public static CoreAngularUnit fromHandle(long handle) {
    return fromHandle(handle, CoreAngularUnit.class);
  }

  public CoreAngularUnitId getAngularUnitId() {
    return mId;
  }

  /**
   * An angle in degrees in this unit; a null unit leaves it in degrees.
   */
  static double fromDegrees(CoreAngularUnit unit, double degrees) {
    return unit != null ? degrees / unit.mId.mDegrees : degrees;
  }

  static double toDegrees(CoreAngularUnit unit, double angle) {
    return unit != null ? angle * unit.mId.mDegrees : angle;
  }
}
