// Stand-in for the engine: the one ListenableFuture over a CoreTask; the other names extend it.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.concurrent.Callable;

/**
 * Completes when its task does: with convertResult(result), or failed with the task's error as an
 * ArcGISRuntimeException (the cause of the ExecutionException that get() throws). Cancelling it cancels the task.
 */
public abstract class CoreTaskFuture<V> extends ListenableFutureTask<V> {

  private final CoreTask mCoreTask;

  protected CoreTaskFuture(CoreTask coreTask) {
    this(coreTask, new Conversion<V>());
  }

  private CoreTaskFuture(CoreTask coreTask, Conversion<V> conversion) {
    super(conversion);
    conversion.mFuture = this;
    mCoreTask = coreTask;
    coreTask.addDoneCallback(new Runnable() {
      @Override
      public void run() {
        CoreTaskFuture.this.run();
      }
    });
  }

  /**
   * The result of the task's element; the first-commit callers name this method convertResult or createResult.
   */
  protected V convertResult(CoreElement element) {
    return createResult(element);
  }

  protected V createResult(CoreElement element) {
    throw new UnsupportedOperationException("convertResult or createResult must be overridden");
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    boolean cancelled = super.cancel(mayInterruptIfRunning);
    if (cancelled) {
      mCoreTask.cancel();
    }
    return cancelled;
  }

  private V fromTask() {
    if (mCoreTask.getError() != null) {
      throw ArcGISRuntimeException.createFromInternal(mCoreTask.getError());
    }
    return convertResult(mCoreTask.getResult());
  }

  private static final class Conversion<V> implements Callable<V> {
    private CoreTaskFuture<V> mFuture;

    @Override
    public V call() {
      return mFuture.fromTask();
    }
  }
}
