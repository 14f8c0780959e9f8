// Stand-in for the engine: the keys of a location's additional source properties.
package com.esri.arcgisruntime.internal.jni;

public class CoreLocationSourcePropertiesKeys extends CoreNativeObject {
  private CoreLocationSourcePropertiesKeys() {
  }

  public static String getPositionSource() {
    return "positionSource";
  }

  public static String getSatelliteCount() {
    return "satelliteCount";
  }
}
