// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.interop;

import com.esri.arcgisruntime.internal.jni.CoreTask;

public abstract class CoreListenableFuture<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected CoreListenableFuture(CoreTask coreTask) {
    super(coreTask);
  }
}
