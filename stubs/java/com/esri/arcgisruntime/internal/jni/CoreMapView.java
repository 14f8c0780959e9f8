// Stand-in for the engine: the core side of a map view (the stand-in's MapView draws nothing and holds its state
// itself).
package com.esri.arcgisruntime.internal.jni;

public class CoreMapView extends CoreNativeObject {

}
