// Stand-in for the engine: another name of the converters of util.EnumConverter (here: core symbol to Symbol).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

public final class EnumConverter {

  private EnumConverter() {
  }

  public static Symbol convert(CoreSymbol coreSymbol) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.toSymbol(coreSymbol);
  }
}
