// Stand-in for the engine: the peer of a coordinate grid; declared only (no renderer draws a grid).
package com.esri.arcgisruntime.internal.jni;

public class CoreGrid extends CoreNativeObject {
}
