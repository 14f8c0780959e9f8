// Stand-in for the engine: the keys of a location's source properties.
package com.esri.arcgisruntime.internal.jni;

public final class CoreLocationSourcePropertiesKeys {

  private CoreLocationSourcePropertiesKeys() {
  }

  public static String getPositionSource() {
    return "positionSource";
  }

  public static String getSatelliteCount() {
    return "satelliteCount";
  }
}
