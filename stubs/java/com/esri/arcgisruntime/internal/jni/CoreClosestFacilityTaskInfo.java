// Stand-in for the engine: the peer of a closest facility task's info; declared only, no job of the app reaches
// routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreClosestFacilityTaskInfo extends CoreNativeObject {
}
