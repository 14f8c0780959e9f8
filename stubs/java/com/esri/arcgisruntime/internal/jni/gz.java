// Stand-in for the engine: another name of CoreRequestRequiredCallbackListener.
package com.esri.arcgisruntime.internal.jni;

public interface gz extends CoreRequestRequiredCallbackListener {
}
