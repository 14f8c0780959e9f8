// Stand-in for the engine: the base of the public geometries, each over a core geometry peer (its state is
// immutable; the builders make new geometries).
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CorePolygon;
import com.esri.arcgisruntime.internal.jni.MultipartHandle;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public abstract class Geometry {

  private final CoreGeometry mCoreGeometry;

  Geometry(CoreGeometry coreGeometry) {
    mCoreGeometry = coreGeometry;
  }

  /**
   * The public geometry of a peer, of the class of its type; null gives null.
   */
  public static Geometry createFromInternal(CoreGeometry coreGeometry) {
    if (coreGeometry == null) {
      return null;
    }
    switch (coreGeometry.getGeometryType()) {
      case POINT:
        return new Point((CorePoint) coreGeometry);
      case ENVELOPE:
        return new Envelope((CoreEnvelope) coreGeometry);
      case MULTIPOINT:
        return new Multipoint((CoreMultipoint) coreGeometry);
      case POLYLINE:
        return new Polyline((MultipartHandle) coreGeometry);
      case POLYGON:
        return new Polygon((CorePolygon) coreGeometry);
      default:
        throw new IllegalArgumentException("no geometry of type " + coreGeometry.getGeometryType());
    }
  }

  /**
   * Reads the portal's geometry JSON ({"x","y"}, {"points"}, {"paths"}, {"rings"} or {"xmin",...}, with an optional
   * "spatialReference":{"wkid"}).
   *
   * @throws com.esri.arcgisruntime.ArcGISRuntimeException if the text is not such JSON
   */
  public static Geometry fromJson(String json) {
    return createFromInternal(CoreGeometry.fromJson(json));
  }

  public String toJson() {
    return mCoreGeometry.toJson();
  }

  public CoreGeometry getInternal() {
    return mCoreGeometry;
  }

  public GeometryType getGeometryType() {
    return EnumConverter.convert(mCoreGeometry.getGeometryType(), GeometryType.class);
  }

  public SpatialReference getSpatialReference() {
    return SpatialReference.createFromInternal(mCoreGeometry.getSpatialReference());
  }

  public Envelope getExtent() {
    return Envelope.createFromInternal(mCoreGeometry.getExtent());
  }

  public boolean isEmpty() {
    return mCoreGeometry.isEmpty();
  }

  public boolean hasZ() {
    return mCoreGeometry.hasZ();
  }

  public boolean hasM() {
    return mCoreGeometry.hasM();
  }

  public boolean hasCurves() {
    return mCoreGeometry.hasCurves();
  }

  /**
   * Two geometries are equal when they have the same type, spatial reference and vertices.
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof Geometry && mCoreGeometry.equalsExact(((Geometry) other).mCoreGeometry);
  }

  @Override
  public int hashCode() {
    return mCoreGeometry.getState().hashCode();
  }
}
