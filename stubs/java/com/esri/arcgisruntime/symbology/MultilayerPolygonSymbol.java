// Stand-in for the engine: a multilayer symbol for polygons (CIMPolygonSymbol).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;

public final class MultilayerPolygonSymbol extends MultilayerSymbol {

  MultilayerPolygonSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }
}
