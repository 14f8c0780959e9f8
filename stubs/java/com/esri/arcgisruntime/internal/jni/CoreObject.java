// Stand-in for the engine: a peer of some core object.
package com.esri.arcgisruntime.internal.jni;

public class CoreObject extends CoreNativeObject {
}
