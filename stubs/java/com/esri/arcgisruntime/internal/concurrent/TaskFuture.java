// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

public abstract class TaskFuture<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected TaskFuture(CoreTask coreTask) {
    super(coreTask);
  }

  /**
   * The result of the core task's element; a subclass overrides this, or convert (the name the offline map and
   * tile cache tasks override).
   */
  @SuppressWarnings("unchecked")
  protected V convertElement(CoreElement element) {
    return (V) convert(element);
  }

  protected Object convert(CoreElement element) {
    throw new UnsupportedOperationException("No conversion of the task's result");
  }

  @Override
  protected final V convertResult(CoreElement element) {
    return convertElement(element);
  }
}
