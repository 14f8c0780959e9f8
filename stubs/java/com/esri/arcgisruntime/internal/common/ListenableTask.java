// Stand-in for the engine: another name of the ListenableFuture over a Callable (ListenableFutureTask).
package com.esri.arcgisruntime.internal.common;

import java.util.concurrent.Callable;

public class ListenableTask<V> extends com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask<V> {

  public ListenableTask(Callable<V> callable) {
    super(callable);
  }
}
