// Stand-in for the engine: the peer of a KML image coordinate; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLImageCoordinate extends CoreNativeObject {
  public static CoreKMLImageCoordinate fromHandle(long handle) {
    return fromHandle(handle, CoreKMLImageCoordinate.class);
  }
}
