// Stand-in for the engine: a unit of core work that completes with a CoreElement or a CoreError.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * A task runs its work on the background executor; an exception from the work becomes its error. The futures over a
 * task (CoreTaskFuture and its other names) complete when it does.
 */
public class CoreTask extends CoreNativeObject {

  private final List<Runnable> mDoneCallbacks = new ArrayList<>();
  private Future<?> mRun;
  private boolean mDone;
  private CoreElement mResult;
  private CoreError mError;

  protected CoreTask() {
  }

  public CoreTask(final Callable<?> work) {
    mRun = TaskExecutor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        try {
          Object result = work.call();
          complete(result instanceof CoreElement || result == null ? (CoreElement) result : new CoreElement(result), null);
        } catch (Throwable t) {
          complete(null, CoreError.fromThrowable(t));
        }
      }
    });
  }

  public static CoreTask fromHandle(long handle) {
    return fromHandle(handle, CoreTask.class);
  }

  /**
   * A task that is already done with the given result or error.
   */
  public static CoreTask completed(CoreElement result, CoreError error) {
    CoreTask task = new CoreTask();
    task.complete(result, error);
    return task;
  }

  /**
   * Completes the task once; later calls are ignored.
   */
  public void complete(CoreElement result, CoreError error) {
    List<Runnable> callbacks;
    synchronized (this) {
      if (mDone) {
        return;
      }
      mDone = true;
      mResult = result;
      mError = error;
      callbacks = new ArrayList<>(mDoneCallbacks);
      mDoneCallbacks.clear();
    }
    for (Runnable callback : callbacks) {
      callback.run();
    }
  }

  /**
   * Runs the callback when the task is done (at once if it is).
   */
  public void addDoneCallback(Runnable callback) {
    synchronized (this) {
      if (!mDone) {
        mDoneCallbacks.add(callback);
        return;
      }
    }
    callback.run();
  }

  public synchronized boolean isDone() {
    return mDone;
  }

  public synchronized CoreElement getResult() {
    return mResult;
  }

  public synchronized CoreError getError() {
    return mError;
  }

  /**
   * Stops the work if it is still running; the task then ends with a cancellation error.
   */
  public void cancel() {
    if (mRun != null) {
      mRun.cancel(true);
    }
    complete(null, new CoreError(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), CoreErrorDomain.ARCGISRUNTIME,
        "Cancelled", "", new java.util.concurrent.CancellationException()));
  }
}
