// Stand-in for the engine: a symbol made of symbol layers (JSON of the CIM symbol types), read from JSON.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;

public abstract class MultilayerSymbol extends Symbol {

  MultilayerSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }
}
