// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

public abstract class CoreElementFuture<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected CoreElementFuture(CoreTask coreTask) {
    super(coreTask);
  }

  protected abstract V convert(CoreElement element);

  @Override
  protected final V convertResult(CoreElement element) {
    return convert(element);
  }
}
