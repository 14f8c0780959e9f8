// Stand-in for the engine: another name of the ListenableFuture over a Callable (ListenableFutureTask).
package com.esri.arcgisruntime.internal.c;

import java.util.concurrent.Callable;

public class c<V> extends com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask<V> {

  public c(Callable<V> callable) {
    super(callable);
  }
}
