// Stand-in for the engine: a multilayer symbol for lines (CIMLineSymbol).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;

public final class MultilayerPolylineSymbol extends MultilayerSymbol {

  MultilayerPolylineSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }
}
