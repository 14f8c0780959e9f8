// Stand-in for the engine: the core side of a legend entry: its name and symbol.
package com.esri.arcgisruntime.internal.jni;

public class CoreLegendInfo extends CoreNativeObject {

  private final String mName;
  private final CoreSymbol mSymbol;

  public CoreLegendInfo(String name, CoreSymbol symbol) {
    mName = name;
    mSymbol = symbol;
  }

  public String getName() {
    return mName;
  }

  public CoreSymbol getSymbol() {
    return mSymbol;
  }
}
