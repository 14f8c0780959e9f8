// Stand-in for the engine: called when a core object needs the Java side to do a request for it. The other
// listener names (RequestRequiredCallback, RequestRequiredListener, CoreRequestRequiredListener,
// CoreRequestRequiredCallback, gz) extend this one.
package com.esri.arcgisruntime.internal.jni;

public interface CoreRequestRequiredCallbackListener {

  void requestRequired(CoreRequest request);
}
