// Stand-in for the engine: the base of the KML color styles; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLColorStyle;

public abstract class KmlColorStyle {
  private final CoreKMLColorStyle mCoreKmlColorStyle;

  protected KmlColorStyle(CoreKMLColorStyle coreKmlColorStyle) {
    mCoreKmlColorStyle = coreKmlColorStyle;
  }

  public CoreKMLColorStyle getInternal() {
    return mCoreKmlColorStyle;
  }
}
