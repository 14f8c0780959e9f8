// Stand-in for the engine: the peer of geodesic sector parameters (the stand-in builds no sectors).
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodesicSectorParameters extends CoreNativeObject {
}
