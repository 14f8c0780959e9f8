// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.async;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

/**
 * Its subclasses convert the task's result in convertElement.
 */
public abstract class CoreElementFuture<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected CoreElementFuture(CoreTask coreTask) {
    super(coreTask);
  }

  protected abstract V convertElement(CoreElement element);

  @Override
  protected final V convertResult(CoreElement element) {
    return convertElement(element);
  }
}
