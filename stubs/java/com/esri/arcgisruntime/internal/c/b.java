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

  // engine-data: ServiceFeatureTable.loadOrRefreshFeaturesAsync runs a step when the future is done.

  /**
   * Runs the runnable once the future is done (before the done listeners added later).
   */
  public void a(Runnable runnable) {
    addDoneListener(runnable);
  }
}
