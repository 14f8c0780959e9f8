// Stand-in for the engine: what a vector tile source holds. The stand-in draws no tiles and reads none of it.
package com.esri.arcgisruntime.internal.jni;

public class CoreVectorTileSourceInfo extends CoreNativeObject {
}
