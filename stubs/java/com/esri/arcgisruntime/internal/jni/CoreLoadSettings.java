// Stand-in for the engine: the core side of a map's load settings. The stand-in loads every layer the same way, so
// there is nothing to set.
package com.esri.arcgisruntime.internal.jni;

public class CoreLoadSettings extends CoreNativeObject {
}
