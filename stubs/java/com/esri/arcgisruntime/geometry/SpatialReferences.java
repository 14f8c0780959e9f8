// Stand-in for the engine: the spatial references that the app names.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

public final class SpatialReferences {

  private SpatialReferences() {
  }

  public static SpatialReference getWgs84() {
    return SpatialReference.create(CoreSpatialReference.WGS84);
  }

  public static SpatialReference getWebMercator() {
    return SpatialReference.create(CoreSpatialReference.WEB_MERCATOR);
  }
}
