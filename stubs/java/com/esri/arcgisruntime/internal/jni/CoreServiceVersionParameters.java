// Stand-in for the engine: the core side of ServiceVersionParameters.
package com.esri.arcgisruntime.internal.jni;

public class CoreServiceVersionParameters extends CoreNativeObject {
}
