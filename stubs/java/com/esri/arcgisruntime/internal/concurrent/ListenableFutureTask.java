// Stand-in for the engine: the one ListenableFuture over a Callable; the other names extend it.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that runs its done listeners on the main thread when it completes (result, error or cancel); a
 * listener added after that runs at once on the calling thread. The caller starts it, e.g.
 * {@code TaskExecutor.getInstance().execute(future)}.
 */
public class ListenableFutureTask<V> extends FutureTask<V> implements ListenableFuture<V> {

  private final List<Runnable> mDoneListeners = new ArrayList<>();

  public ListenableFutureTask(Callable<V> callable) {
    super(callable);
  }

  @Override
  public void addDoneListener(Runnable listener) {
    synchronized (mDoneListeners) {
      if (!isDone()) {
        mDoneListeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    synchronized (mDoneListeners) {
      return mDoneListeners.remove(listener);
    }
  }

  @Override
  protected void done() {
    List<Runnable> listeners;
    synchronized (mDoneListeners) {
      listeners = new ArrayList<>(mDoneListeners);
      mDoneListeners.clear();
    }
    for (Runnable listener : listeners) {
      TaskExecutor.runOnMainThread(listener);
    }
  }
}
