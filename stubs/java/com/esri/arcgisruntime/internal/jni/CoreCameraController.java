// Stand-in for the engine: the peer of a scene view's camera controller; declared only, no job of the app reaches
// scenes.
package com.esri.arcgisruntime.internal.jni;

public class CoreCameraController extends CoreNativeObject {
}
