// Stand-in for the engine: the core's linear unit ids, with the length of each in meters.
package com.esri.arcgisruntime.internal.jni;

/**
 * Only six ids exist in this stub; ArcGIS Runtime's LinearUnitId also has centimeters, inches,
 * millimeters and OTHER.
 */
public enum CoreLinearUnitId {
  FEET(0.3048),
  KILOMETERS(1000),
  METERS(1),
  MILES(1609.344),
  NAUTICALMILES(1852),
  YARDS(0.9144);

  final double mMeters;

  CoreLinearUnitId(double meters) {
    mMeters = meters;
  }
}
