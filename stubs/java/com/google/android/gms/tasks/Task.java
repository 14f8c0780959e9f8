// Stand-in for Google Play Services (not served): the result of an operation that is already done.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Either succeeded with a result (which may be null) or failed with an exception. Success listeners are called on the
 * main thread, after the call that adds them has returned.
 */
public class Task<TResult> {

  private final TResult mResult;
  private final Exception mException;

  private Task(TResult result, Exception exception) {
    mResult = result;
    mException = exception;
  }

  public static <TResult> Task<TResult> forResult(TResult result) {
    return new Task<>(result, null);
  }

  public static <TResult> Task<TResult> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public boolean isSuccessful() {
    return mException == null;
  }

  /**
   * A failed task gives null here, whereas getResult in Play Services throws a
   * RuntimeExecutionException for a failed task.
   */
  public TResult getResult() {
    return mResult;
  }

  public Exception getException() {
    return mException;
  }

  public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
    if (isSuccessful()) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          listener.onSuccess(mResult);
        }
      });
    }
    return this;
  }
}
