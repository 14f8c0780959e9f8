// Stand-in for the engine: a spatial reference, known by its well-known id (the stand-in projects between WGS 84
// and Web Mercator only).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

public final class SpatialReference {

  private final CoreSpatialReference mCoreSpatialReference;

  private SpatialReference(CoreSpatialReference coreSpatialReference) {
    mCoreSpatialReference = coreSpatialReference;
  }

  public static SpatialReference create(int wkid) {
    if (wkid <= 0) {
      throw new IllegalArgumentException("Parameter wkid must be positive");
    }
    return new SpatialReference(CoreSpatialReference.create(wkid));
  }

  public static SpatialReference createFromInternal(CoreSpatialReference coreSpatialReference) {
    return coreSpatialReference != null ? new SpatialReference(coreSpatialReference) : null;
  }

  static CoreSpatialReference internal(SpatialReference spatialReference) {
    return spatialReference != null ? spatialReference.mCoreSpatialReference : null;
  }

  public CoreSpatialReference getInternal() {
    return mCoreSpatialReference;
  }

  public int getWkid() {
    return mCoreSpatialReference.getWKID();
  }

  /**
   * The same spatial reference (Web Mercator under either of its ids).
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof SpatialReference
        && mCoreSpatialReference.isEqual(((SpatialReference) other).mCoreSpatialReference);
  }

  @Override
  public int hashCode() {
    return CoreSpatialReference.normalize(getWkid());
  }
}
