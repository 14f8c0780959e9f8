package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSolidFillSymbolLayer;
import com.esri.arcgisruntime.internal.q.EnumConverter;

/**
 * A solid fill symbol layer renders the interior of a polygon with a flat color.
 */
public final class SolidFillSymbolLayer extends FillSymbolLayer {

  private final CoreSolidFillSymbolLayer mCoreSolidFillSymbolLayer;


  /**
   * Constructs a solid fill symbol layer instance using the given native instance.
   *
   * @param coreSolidFillSymbolLayer The native solid fill symbol layer instance backing the new
   *  solid fill symbol layer instance.
   */
  private SolidFillSymbolLayer(CoreSolidFillSymbolLayer coreSolidFillSymbolLayer) {

    super(coreSolidFillSymbolLayer);
    mCoreSolidFillSymbolLayer = coreSolidFillSymbolLayer;
  }

  public static SolidFillSymbolLayer createFromInternal(
      CoreSolidFillSymbolLayer coreSolidFillSymbolLayer) {

    // A null native instance yields null rather than a layer with default values.
    return coreSolidFillSymbolLayer != null ? new SolidFillSymbolLayer(coreSolidFillSymbolLayer) : null;
  }

  /**
   * Creates a solid fill symbol layer with default values.
   */
  public SolidFillSymbolLayer() {

    this(new CoreSolidFillSymbolLayer());
  }

  /**
   * Creates a solid fill symbol layer with the given fill color.
   *
   * @param color The interior color, per the scheme #AARRGGBB.
   */
  public SolidFillSymbolLayer(int color) {

    // The AARRGGBB int is converted to the native color type before the native layer is built. For
    // example, 0xFFFF0000 is opaque red.
    this(new CoreSolidFillSymbolLayer(EnumConverter.convert(color)));
  }

  /**
   * Returns the fill color of the solid fill symbol layer.
   *
   * @return The fill color, of the scheme #AARRGGBB.
   */
  public int getColor() {

    // The native color is converted back to an AARRGGBB int, mirroring the conversion in setColor.
    return EnumConverter.convert(mCoreSolidFillSymbolLayer.getColor());
  }

  /**
   * Sets the fill color of the solid fill symbol layer.
   *
   * @param color The fill color, of the scheme #AARRGGBB.
   */
  public void setColor(int color) {

    mCoreSolidFillSymbolLayer.setColor(EnumConverter.convert(color));
  }
}
