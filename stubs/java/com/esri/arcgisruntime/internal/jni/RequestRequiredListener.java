// Stand-in for the engine: another name of CoreRequestRequiredCallbackListener.
package com.esri.arcgisruntime.internal.jni;

public interface RequestRequiredListener extends CoreRequestRequiredCallbackListener {
}
