// Stand-in for the engine: the peer of a UTM grid; declared only (no renderer draws a grid).
package com.esri.arcgisruntime.internal.jni;

public class CoreUTMGrid extends CoreGrid {
}
