// Stand-in for the engine: a slot through which the core receives a value from a platform callback.
package com.esri.arcgisruntime.internal.jni;

public class CoreElementReference extends CoreNativeObject {

  public static CoreElementReference fromHandle(long handle) {
    return fromHandle(handle, CoreElementReference.class);
  }
}
