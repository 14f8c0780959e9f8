// Stand-in for the engine: the peer of a core area unit (its id is the first-commit CoreAreaUnitId, named k);
// converts areas from square meters.
package com.esri.arcgisruntime.internal.jni;

public class CoreAreaUnit extends CoreNativeObject {

  private final k mId;

  public CoreAreaUnit(k id) {
    mId = id;
  }

  private static double squareMeters(k id) {
    switch (id) {
      case HECTARES:
        return 10000;
      case ACRES:
        return 4046.8564224;
      case SQUAREMETERS:
        return 1;
      case SQUAREFEET:
        return 0.3048 * 0.3048;
      case SQUAREKILOMETERS:
        return 1e6;
      case SQUAREMILES:
        return 1609.344 * 1609.344;
      case SQUAREYARDS:
        return 0.9144 * 0.9144;
      case SQUAREDECIMETERS:
        return 0.01;
      case SQUARECENTIMETERS:
        return 1e-4;
      case SQUAREMILLIMETERS:
        return 1e-6;
      default:
        throw new IllegalArgumentException("no size for area unit " + id);
    }
  }

  /**
   * An area in square meters in this unit; a null unit leaves it in square meters.
   */
  static double fromSquareMeters(CoreAreaUnit unit, double squareMeters) {
    return unit != null ? squareMeters / squareMeters(unit.mId) : squareMeters;
  }
}
