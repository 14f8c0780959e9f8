// Stand-in for the engine: a Future whose completion can be listened to.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

  /**
   * Runs the listener once the future is done: at once if it already is, otherwise on the thread that completes it.
   */
  void addDoneListener(Runnable listener);

  boolean removeDoneListener(Runnable listener);
}
