// Stand-in for the engine: the peer of route parameters; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreRouteParameters extends CoreNativeObject {
}
