// Stand-in for the engine: another name of the ListenableFuture over a CoreTask (CoreTaskFuture).
package com.esri.arcgisruntime.internal.c;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

public abstract class b<V> extends com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture<V> {

  protected b(CoreTask coreTask) {
    super(coreTask);
  }

  protected abstract V b(CoreElement element);

  @Override
  protected final V convertResult(CoreElement element) {
    return b(element);
  }
}
