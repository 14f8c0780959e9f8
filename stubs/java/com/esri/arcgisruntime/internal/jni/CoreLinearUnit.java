// Stand-in for the engine: the peer of a core linear unit; converts lengths from and to meters.
package com.esri.arcgisruntime.internal.jni;

public class CoreLinearUnit extends CoreNativeObject {

  private final CoreLinearUnitId mId;

  public CoreLinearUnit(CoreLinearUnitId id) {
    mId = id;
  }

  /**
   * A length in meters in this unit; a null unit leaves it in meters.
   */
  static double fromMeters(CoreLinearUnit unit, double meters) {
    return unit != null ? meters / unit.mId.mMeters : meters;
  }

  static double toMeters(CoreLinearUnit unit, double length) {
    return unit != null ? length * unit.mId.mMeters : length;
  }
}
