// Stand-in for the engine: the peer of a KML icon; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLIcon extends CoreNativeObject {
  public static CoreKMLIcon fromHandle(long handle) {
    return fromHandle(handle, CoreKMLIcon.class);
  }
}
