// Stand-in for the engine: the peer of a route result; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreRouteResult extends CoreNativeObject {
}
