// Stand-in for the engine: another name of the ListenableFuture over a Callable (ListenableFutureTask).
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.Callable;

public class CallableFuture<V> extends com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask<V> {

  public CallableFuture(Callable<V> callable) {
    super(callable);
  }
}
