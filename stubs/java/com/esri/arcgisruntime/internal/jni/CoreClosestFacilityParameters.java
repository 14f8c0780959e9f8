// Stand-in for the engine: the peer of closest facility parameters; declared only, no job of the app reaches
// routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreClosestFacilityParameters extends CoreNativeObject {
}
