// Stand-in for the engine: a KML image coordinate; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLImageCoordinate;

public class KmlImageCoordinate {
  private final CoreKMLImageCoordinate mCoreCoordinate;

  private KmlImageCoordinate(CoreKMLImageCoordinate coreCoordinate) {
    mCoreCoordinate = coreCoordinate;
  }

  public static KmlImageCoordinate createFromInternal(CoreKMLImageCoordinate coreCoordinate) {
    return coreCoordinate != null ? new KmlImageCoordinate(coreCoordinate) : null;
  }

  public CoreKMLImageCoordinate getInternal() {
    return mCoreCoordinate;
  }
}
