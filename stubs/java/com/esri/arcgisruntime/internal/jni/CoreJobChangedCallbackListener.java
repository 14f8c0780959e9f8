// Stand-in for the engine: called by a core job (see CoreJob).
package com.esri.arcgisruntime.internal.jni;

public interface CoreJobChangedCallbackListener {

  void jobChanged();
}
