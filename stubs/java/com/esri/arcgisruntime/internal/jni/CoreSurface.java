// Stand-in for the engine: the peer of a scene's surface; declared only, no job of the app reaches scenes.
package com.esri.arcgisruntime.internal.jni;

public class CoreSurface extends CoreNativeObject {
}
