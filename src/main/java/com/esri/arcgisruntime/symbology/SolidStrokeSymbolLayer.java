package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSolidStrokeSymbolLayer;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.ListConverter;
import com.esri.arcgisruntime.internal.q.NativeList;
import com.esri.arcgisruntime.internal.q.Preconditions;

import java.util.List;

/**
 * A solid stroke symbol layer renders an outline of a geometry with a linear marker symbol of specified width and color.
 * The outline can be effected by additional {@link #getGeometricEffects geometric effects}.
 */
public final class SolidStrokeSymbolLayer extends StrokeSymbolLayer {

  private List<GeometricEffect> mGeometricEffects;
  private final CoreSolidStrokeSymbolLayer mCoreSolidStrokeSymbolLayer;


  /**
   * Constructs a new solid stroke symbol layer instance using the given native instance.
   *
   * @param coreSolidStrokeSymbolLayer The native solid stroke symbol layer instance backing the new solid stroke
   *                                   symbol layer.
   */
  private SolidStrokeSymbolLayer(CoreSolidStrokeSymbolLayer coreSolidStrokeSymbolLayer) {

    super(coreSolidStrokeSymbolLayer);
    mCoreSolidStrokeSymbolLayer = coreSolidStrokeSymbolLayer;
  }

  /**
   * Constructs a solid stroke symbol layer with default values.
   */
  public SolidStrokeSymbolLayer() {

    this(new CoreSolidStrokeSymbolLayer());
  }

  public static SolidStrokeSymbolLayer createFromInternal(
      CoreSolidStrokeSymbolLayer coreSolidStrokeSymbolLayer) {

    // A null native instance yields null rather than a default layer.
    return coreSolidStrokeSymbolLayer != null ? new SolidStrokeSymbolLayer(coreSolidStrokeSymbolLayer) : null;
  }

  private static CoreSolidStrokeSymbolLayer createCoreLayer(double width, int color,
      Iterable<GeometricEffect> geometricEffects) {

    // The null check runs inside a static helper because the this(...) call must be the first
    // statement in a constructor. The Object cast chooses the general checkNotNull overload for
    // the Iterable.
    Preconditions.checkNotNull((Object) geometricEffects, "geometricEffects");

    // The effects are copied into a native list when the layer is built. An empty Iterable gives a
    // layer with no effects.
    return new CoreSolidStrokeSymbolLayer(
        width, EnumConverter.convert(color), ListConverter.convert(geometricEffects, GeometricEffect.class));
  }

  /**
   * Constructs a solid stroke symbol layer with the given stroke width, color and geometric effects.
   *
   * @param width The stroke width.
   * @param color The color of the outline, of the scheme #AARRGGBB.
   * @param geometricEffects The collection of geometric effects that can be used for the tapering, dashing, etc. of
   *                         the line.
   */
  public SolidStrokeSymbolLayer(double width, int color, Iterable<GeometricEffect> geometricEffects) {

    this(createCoreLayer(width, color, geometricEffects));
  }

  /**
   * This is the same pre-constructor validation as createCoreLayer, plus the line style.
   */
  private static CoreSolidStrokeSymbolLayer createCoreLayerWithStyle(
      double width,
      int color,
      Iterable<GeometricEffect> geometricEffects,
      LineStyle3D style) {

    Preconditions.checkNotNull((Object) geometricEffects, "geometricEffects");
    // The 3D style is checked too because this variant passes it to the native constructor, which
    // EnumConverter must convert.
    Preconditions.checkNotNull(style, "lineStyle3D");

    return new CoreSolidStrokeSymbolLayer(
        width, EnumConverter.convert(color), ListConverter.convert(geometricEffects, GeometricEffect.class),
        EnumConverter.convert(style));
  }
  /**
   * Constructs a solid stroke symbol layer with the given stroke width and color, collection of geometric effects and
   * line style.
   *
   * @param width The stroke width.
   * @param color The color of the outline, of the scheme #AARRGGBB.
   * @param geometricEffects The collection of geometric effects that can be used for the tapering, dashing, etc. of
   *                         the line.
   * @param lineStyle3D Indicates whether the line should be rendered as a strip or tube.
   */
  public SolidStrokeSymbolLayer(
      double width,
      int color,
      Iterable<GeometricEffect> geometricEffects,
      LineStyle3D lineStyle3D) {

    this(createCoreLayerWithStyle(width, color, geometricEffects, lineStyle3D));
  }

  /**
   * Returns the stroke color of the outline.
   *
   * @return The stroke color of the outline.
   */
  public int getColor() {

    return EnumConverter.convert(mCoreSolidStrokeSymbolLayer.getColor());
  }

  /**
   * Sets the stroke color of the outline.
   *
   * @param color The stroke color of the outline.
   */
  public void setColor(int color) {

    mCoreSolidStrokeSymbolLayer.setColor(EnumConverter.convert(color));
  }

  /**
   * Returns a collection of geometric effects that can be used for the tapering, dashing, etc. of the line.
   *
   * @return Collection of geometric effects.
   */
  public List<GeometricEffect> getGeometricEffects() {

    // The live list view is created once and reused. It wraps the native collection, so edits to
    // the returned list apply to this layer's native effects.
    if (mGeometricEffects == null) {
      mGeometricEffects = new NativeList<>(mCoreSolidStrokeSymbolLayer.getGeometricEffects());
    }

    return mGeometricEffects;
  }
}
