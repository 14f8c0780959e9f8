// Stand-in for the engine: a future that answers a core request (the same job as
// internal.concurrent.ListenableFutureTask).
package com.esri.arcgisruntime.internal.core;

import java.util.concurrent.Callable;

public class CoreFuture<V> extends com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask<V> {
  public CoreFuture(Callable<V> callable) {
    super(callable);
  }
}
