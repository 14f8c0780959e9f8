package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayer;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;

/**
 * Stroke symbol layer.
 */
public abstract class StrokeSymbolLayer extends SymbolLayer {

  private final CoreStrokeSymbolLayer mCoreStrokeSymbolLayer;


  protected StrokeSymbolLayer(CoreStrokeSymbolLayer coreStrokeSymbolLayer) {

    super(coreStrokeSymbolLayer);
    // A typed reference to the native layer is kept so the stroke accessors need no cast. It is
    // the same object the superclass holds.
    mCoreStrokeSymbolLayer = coreStrokeSymbolLayer;
  }

  /**
   * Returns the stroke width of the linear marker symbol used to render the line.
   *
   * @return stroke width of the line.
   */
  public double getWidth() {

    // The width is read straight from the native layer with no caching, so it always reflects the
    // latest setWidth.
    return mCoreStrokeSymbolLayer.getWidth();
  }

  /**
   * Sets the stroke width of the linear marker symbol used to render the line.
   *
   * @param width stroke width of the line
   */
  public void setWidth(double width) {

    mCoreStrokeSymbolLayer.setWidth(width);
  }

  /**
   * CapStyle represents the cap style of the line end.
   */
  public enum CapStyle {
    /** Line does not extend past the last vertex. */
    BUTT,

    /** A round cap is added to the end of the line. */
    ROUND,

    /** A square cap is added to the end of the line. */
    SQUARE
  }

  /**
   * Returns the cap style of the end of the line.
   *
   * @return the cap style of the line.
   */
  public CapStyle getCapStyle() {

    return EnumConverter.convert(mCoreStrokeSymbolLayer.getCapStyle());
  }

  /**
   * Sets the cap style of the end of the line.
   *
   * @param capStyle the cap style
   */
  public void setCapStyle(CapStyle capStyle) {

    // Null is rejected before the enum conversion, so a missing cap style never reaches the native
    // layer.
    Preconditions.checkNotNull(capStyle, "capStyle");

    mCoreStrokeSymbolLayer.setCapStyle(EnumConverter.convert(capStyle));
  }

  /**
   * LineStyle3D specifies whether the geometry is rendered as a 3-dimensional (tube) or 2-dimensional (strip) object.
   */
  public enum LineStyle3D {
    /** The line marker symbol will render the outline as 3-dimensional object. */
    TUBE,

    /** The line marker symbol will render the outline as 2-dimensional object. */
    STRIP
  }

  /**
   * Returns the value indicating if the line marker symbol will render the
   * outline as a 2-dimensional or 3-dimensional object.
   *
   * @return the value indicating if a line marker symbol will render the
   * outline as a 2-dimensional or 3-dimensional object.
   */
  public LineStyle3D getLineStyle3D() {

    return EnumConverter.convert(mCoreStrokeSymbolLayer.getLineStyle3D());
  }

  /**
   * Sets the value indicating if a line marker symbol will render the
   * outline as a 2-dimensional or 3-dimensional object.
   *
   * @param lineStyle3D a value indicating if a line marker symbol will render the
   *                    outline as a 2-dimensional or 3-dimensional object.
   */
  public void setLineStyle3D(LineStyle3D lineStyle3D) {

    // Null is rejected before the enum conversion, so the native layer always receives one of TUBE
    // or STRIP.
    Preconditions.checkNotNull(lineStyle3D, "lineStyle3D");

    mCoreStrokeSymbolLayer.setLineStyle3D(EnumConverter.convert(lineStyle3D));
  }
}
