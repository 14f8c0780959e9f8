package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreLegendInfo;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Contains information about a symbol and its associated legend description.
 */
public final class LegendInfo {

  private final CoreLegendInfo mCoreLegendInfo;
  private Symbol mSymbol;

  /**
   * Returns null for a null core object. Each call creates a new wrapper, with no caching.
   */
  public static LegendInfo createFromInternal(CoreLegendInfo coreLegendInfo) {

    return (coreLegendInfo != null) ? new LegendInfo(coreLegendInfo) : null;
  }

  private LegendInfo(CoreLegendInfo coreLegendInfo) {

    mCoreLegendInfo = coreLegendInfo;
  }

  /**
   * Gets the legend description.
   *
   * @return Legend description
   */
  public String getName() {

    return mCoreLegendInfo.getName();
  }

  /**
   * Gets the symbol.
   *
   * @return Symbol
   */
  public Symbol getSymbol() {

    // Converted on first access and kept for later calls.
    if (mSymbol == null) {
      mSymbol = EnumConverter.toSymbol(mCoreLegendInfo.getSymbol());
    }
    return mSymbol;
  }

  public CoreLegendInfo getInternal() {

    return mCoreLegendInfo;
  }
}
