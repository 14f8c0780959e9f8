// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.c;

import com.esri.arcgisruntime.internal.jni.CoreTask;

public abstract class TaskFuture<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected TaskFuture(CoreTask coreTask) {
    super(coreTask);
  }
}
