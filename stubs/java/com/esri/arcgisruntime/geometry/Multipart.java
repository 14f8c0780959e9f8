// Stand-in for the engine: the base of polylines and polygons, made of parts of points.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreGeometryType;
import com.esri.arcgisruntime.internal.jni.CoreMultipart;
import com.esri.arcgisruntime.internal.jni.GeometryState;

import java.util.List;

public abstract class Multipart extends Geometry {

  Multipart(CoreMultipart coreMultipart) {
    super(coreMultipart);
  }

  @Override
  public CoreMultipart getInternal() {
    return (CoreMultipart) super.getInternal();
  }

  /**
   * The peer of a multipart of the given parts (vertices {x, y, z, m}); it has z or m when a vertex has one.
   */
  static CoreGeometry create(CoreGeometryType type, List<List<double[]>> parts, SpatialReference spatialReference) {
    boolean hasZ = false;
    boolean hasM = false;
    for (List<double[]> part : parts) {
      for (double[] vertex : part) {
        hasZ |= !Double.isNaN(vertex[2]);
        hasM |= !Double.isNaN(vertex[3]);
      }
    }
    return CoreGeometry.create(new GeometryState(type, spatialReference != null ? spatialReference.getWkid() : 0, hasZ,
        hasM, parts));
  }

  public ImmutablePartCollection getParts() {
    return new ImmutablePartCollection(getInternal().getState().parts, getSpatialReference());
  }
}
