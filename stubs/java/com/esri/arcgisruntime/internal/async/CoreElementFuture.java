// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.async;

import com.esri.arcgisruntime.internal.jni.CoreTask;

public abstract class CoreElementFuture<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected CoreElementFuture(CoreTask coreTask) {
    super(coreTask);
  }
}
