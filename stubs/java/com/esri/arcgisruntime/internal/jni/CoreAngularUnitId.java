// Stand-in for the engine: the core's angular unit ids, with the size of each in degrees.
package com.esri.arcgisruntime.internal.jni;

public enum CoreAngularUnitId {
  DEGREES(1);

  final double mDegrees;

  CoreAngularUnitId(double degrees) {
    mDegrees = degrees;
  }
}
