// Stand-in for the engine: the peer of geodesic ellipse parameters (the stand-in builds no ellipses).
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodesicEllipseParameters extends CoreNativeObject {
}
