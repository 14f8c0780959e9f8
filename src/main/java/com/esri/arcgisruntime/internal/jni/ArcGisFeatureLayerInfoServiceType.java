/*
 * Maps native integer codes to service-type constants, with -1 as UNKNOWN; fromValue scans
 * values() in declaration order and returns the constant whose code matches.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ArcGisFeatureLayerInfoServiceType {
  UNKNOWN(- 1), LAYER(0), TABLE(1), GROUPLAYER(2), ANNOTATIONLAYER(3),
  ;

  private final int mValue;

  ArcGisFeatureLayerInfoServiceType(int value) {
    mValue = value;
  }

  public static ArcGisFeatureLayerInfoServiceType fromValue(int value) {
    for (ArcGisFeatureLayerInfoServiceType afliet : ArcGisFeatureLayerInfoServiceType.values()) {
      if (value == afliet.mValue) {
        return afliet;
      }
    }

    // A code with no constant, such as 4, throws here instead of falling back to UNKNOWN.
    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreArcGISFeatureLayerInfoServiceType.values()");
  }
}
