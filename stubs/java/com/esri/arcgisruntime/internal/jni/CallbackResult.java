// Stand-in for the engine: the result a core callback reports.
package com.esri.arcgisruntime.internal.jni;

public class CallbackResult extends CoreNativeObject {
}
