// Stand-in for the engine: a polyline, one path per part; its peer is the first-commit MultipartHandle.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometryType;
import com.esri.arcgisruntime.internal.jni.MultipartHandle;

import java.util.Collections;

public final class Polyline extends Multipart {

  /**
   * A polyline of one path through the points.
   */
  public Polyline(PointCollection points) {
    this((MultipartHandle) create(CoreGeometryType.POLYLINE, Collections.singletonList(points.vertices()),
        points.getSpatialReference()));
  }

  Polyline(MultipartHandle coreMultipart) {
    super(coreMultipart);
  }

  public static Polyline createFromInternal(MultipartHandle coreMultipart) {
    return coreMultipart != null ? new Polyline(coreMultipart) : null;
  }

  @Override
  public MultipartHandle getInternal() {
    return (MultipartHandle) super.getInternal();
  }
}
