package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLPlacemark;
import com.esri.arcgisruntime.internal.util.AttributeMap;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.WrappedList;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.List;
import java.util.Map;

/**
 * Represents a KML Placemark feature.
 *
 */
public final class KmlPlacemark extends KmlNode implements GeoElement {

  /**
   * A graphic type.
   *
   */
  public enum GraphicType {
    /**
     * No graphic shape.
     */
    NONE,

    /**
     * A point.
     */
    POINT,

    /**
     * A line.
     */
    POLYLINE,

    /**
     * A polygon.
     */
    POLYGON,

    /**
     * An extruded point.
     */
    EXTRUDED_POINT,

    /**
     * An extruded line.
     */
    EXTRUDED_POLYLINE,

    /**
     * An extruded polygon.
     */
    EXTRUDED_POLYGON,

    /**
     * A model.
     */
    MODEL,

    /**
     * A geometry collection.
     */
    MULTI_GEOMETRY,

    /**
     * Unknown graphic type.
     */
    UNKNOWN
  }

  /**
   * The wrapper cache hands back one KmlPlacemark per internal placemark, so repeated lookups of
   * the same node return the same Java object and its cached fields.
   */
  private static final WrapperCache.Callback<CoreKMLPlacemark, KmlPlacemark> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreKMLPlacemark, KmlPlacemark>() {

    @Override
    public KmlPlacemark wrap(CoreKMLPlacemark coreKmlPlacemark) {
      return new KmlPlacemark(coreKmlPlacemark);
    }
  };

  private static final WrapperCache<CoreKMLPlacemark, KmlPlacemark> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreKMLPlacemark mCoreKMLPlacemark;
  private WrappedList<KmlGeometry> mKmlGeometryList;
  private AttributeMap mAttributeMap;
  private Geometry mGeometry;

  /**
   * Creates a placemark feature from the given geometry.
   * 
   * @param kmlGeometry the KmlGeometry from which to make a placemark
   */
  public KmlPlacemark(KmlGeometry kmlGeometry) {
    // A null geometry is rejected by the helper before any internal placemark is built.
    this(toCoreKmlPlacemark(kmlGeometry));
  }

  /**
   * Exists so the null check can run before the chained constructor call, which must come first in
   * a constructor.
   */
  private static CoreKMLPlacemark toCoreKmlPlacemark(KmlGeometry kmlGeometry) {
    Preconditions.checkNotNull(kmlGeometry, "kmlGeometry");
    return new CoreKMLPlacemark(kmlGeometry.getInternal());
  }

  /**
   * Private so that wrapping an existing internal placemark goes through createFromInternal and
   * its cache.
   */
  private KmlPlacemark(CoreKMLPlacemark coreKMLPlacemark) {
    super(coreKMLPlacemark);
    mCoreKMLPlacemark = coreKMLPlacemark;
  }

  /**
   * Returns the graphic type for the Placemark.
   * 
   * @return the graphic type
   */
  public GraphicType getGraphicType() {
    return EnumConverter.fromCoreGraphicType(mCoreKMLPlacemark.getGraphicType());
  }

  /**
   * Returns the list of KML geometries for this KML placemark.
   * 
   * @return the list of KML geometries
   */
  public List<KmlGeometry> getGeometries() {
    // Built on first use and kept; later calls return the same list instance.
    if (mKmlGeometryList == null) {
      mKmlGeometryList = new WrappedList<>(mCoreKMLPlacemark.getGeometries());
    }
    return mKmlGeometryList;
  }

  /**
   * Returns the attributes of the placemark.
   * 
   * @return map of attributes of the placemark
   */
  @Override
  public Map<String, Object> getAttributes() {
    // Built on first use and kept, so callers share one attribute map for this placemark.
    if (mAttributeMap == null) {
      mAttributeMap = new AttributeMap(mCoreKMLPlacemark.getAttributes());
    }
    return mAttributeMap;
  }

  /**
   * Returns the geometry of the placemark.
   * 
   * @return the geometry of the placemark
   */
  @Override
  public Geometry getGeometry() {
    // Converted once and kept; a later change on the internal placemark is not picked up after the
    // first call.
    if (mGeometry == null) {
      mGeometry = EnumConverter.fromCoreGeometry(mCoreKMLPlacemark.getGeometry());
    }
    return mGeometry;
  }

  /**
   * Setting the geometry is not supported.
   * 
   * @throws UnsupportedOperationException
   */
  @Override
  public void setGeometry(Geometry geometry) {
    // Always throws; the geometry is only readable through getGeometry.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Returns the location for the callout from the placemark, at the specified tap point and map view.
   * 
   * @param tapPoint the point on the screen that was tapped
   * @param mapView  the map view where the callout will be displayed
   * @return the callout location
   */
  @Override
  public Point computeCalloutLocation(Point tapPoint, MapView mapView) {
    // Either argument may be null and is passed on as null rather than rejected.
    return EnumConverter.fromCorePoint(mCoreKMLPlacemark.computeCalloutLocation(
            (tapPoint == null) ? null : tapPoint.getInternal(),
            (mapView != null) ? mapView.getInternal() : null));
  }

  /**
   * Creates a new KmlPlacemark from an internal property.
   * 
   * @param coreKMLPlacemark the internal KML object
   * @return the KmlPlacemark wrapper
   */
  public static KmlPlacemark createFromInternal(CoreKMLPlacemark coreKMLPlacemark) {
    // A null internal placemark gives null instead of a cache entry.
    return (coreKMLPlacemark != null) ? WRAPPER_CACHE.get(coreKMLPlacemark) : null;
  }

}
