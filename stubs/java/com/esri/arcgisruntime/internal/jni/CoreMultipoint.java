// Stand-in for the engine: the peer of a core multipoint.
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipoint extends CoreGeometry {

  CoreMultipoint() {
  }
}
