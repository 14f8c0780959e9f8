// Stand-in for the engine: the core side of a layer's scene properties (nothing to hold without a scene).
package com.esri.arcgisruntime.internal.jni;

public class CoreLayerSceneProperties extends CoreNativeObject {
}
