package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLPolygonStyle;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * KmlPolygonStyle extends from KmlColorStyle. It is used to style polygons.
 *
 */
public final class KmlPolygonStyle extends KmlColorStyle {

  /**
   * Every getter and setter reads or writes this internal style directly; nothing is cached on the
   * Java side.
   */
  private final CoreKMLPolygonStyle mCoreKMLPolygonStyle;

  /**
   * Creates a KmlPolygonStyle with the specified color.
   *
   * @param color the color to use
   */
  public KmlPolygonStyle(int color) {
    // The int color is converted to the internal color form before the internal style is built.
    this(new CoreKMLPolygonStyle(EnumConverter.toCoreColor(color)));
  }

  private KmlPolygonStyle(CoreKMLPolygonStyle coreKmlPolygonStyle) {
    super(coreKmlPolygonStyle);
    mCoreKMLPolygonStyle = coreKmlPolygonStyle;
  }

  /**
   * Set whether polygons should be filled in.
   *
   * @param value true to fill in polygon
   */
  public void setFilled(boolean value) {
    mCoreKMLPolygonStyle.setFilled(value);
  }

  /**
   * Set whether polygons should be outlined.
   *
   * @param value true to draw outline
   */
  public void setOutlined(boolean value) {
    mCoreKMLPolygonStyle.setOutlined(value);
  }

  /**
   * Return whether to fill polygons.
   *
   * @return true if filled in
   */
  public boolean isFilled() {
    return mCoreKMLPolygonStyle.isFilled();
  }

  /**
   * Return whether to outline polygons.
   *
   * @return true if outlined
   */
  public boolean isOutlined() {
    return mCoreKMLPolygonStyle.isOutlined();
  }

  public CoreKMLPolygonStyle getInternal() {
    return mCoreKMLPolygonStyle;
  }

  /**
   * Creates a KML polygon style from the internal representation.
   * @param coreKmlPolygonStyle the internal KML style
   * @return the KML polygon style, or null if the internal representation is null
   */
  public static KmlPolygonStyle createFromInternal(CoreKMLPolygonStyle coreKmlPolygonStyle) {
    // Unlike the cached node types, this makes a new wrapper on each call, so two calls for one
    // internal style give different objects.
    return (coreKmlPolygonStyle != null) ? new KmlPolygonStyle(coreKmlPolygonStyle) : null;
  }
}
