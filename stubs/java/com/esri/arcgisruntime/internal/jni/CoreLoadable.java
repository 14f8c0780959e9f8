// Stand-in for the engine: the core side of a loadable object (the load state machine).
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * The peer of every loadable (map, layer, portal, table, tile cache, ...) extends this. load() goes from NOTLOADED to
 * LOADING and runs {@link #onLoad()} on the background executor: it ends LOADED when onLoad returns and FAILEDTOLOAD
 * (with the exception as error) when it throws. load() leaves a failed object failed; retryLoad() loads again after a
 * failure. cancelLoad() ends a running load as failed. A subclass does its real loading in onLoad and may ask the
 * Java side for a request through {@link #requestRequired(CoreRequest)}.
 */
public abstract class CoreLoadable extends df {

  private final List<Runnable> mLoadStatusChangedCallbacks = new CopyOnWriteArrayList<>();
  private CoreRequestRequiredCallbackListener mRequestRequiredListener;
  private CoreLoadStatus mLoadStatus = CoreLoadStatus.NOTLOADED;
  private CoreError mLoadError;
  private Future<?> mLoading;
  private int mAttempt;

  /**
   * The loading work: returns when loaded, throws when loading failed.
   */
  protected void onLoad() throws Exception {
  }

  public synchronized CoreLoadStatus getLoadStatus() {
    return mLoadStatus;
  }

  public synchronized CoreError getLoadError() {
    return mLoadError;
  }

  public void load() {
    start(false);
  }

  public void retryLoad() {
    start(true);
  }

  public void cancelLoad() {
    int attempt;
    synchronized (this) {
      if (mLoadStatus != CoreLoadStatus.LOADING) {
        return;
      }
      attempt = ++mAttempt;
      if (mLoading != null) {
        mLoading.cancel(true);
      }
    }
    finish(attempt, CoreError.fromThrowable(new java.util.concurrent.CancellationException("Load cancelled")));
  }

  /**
   * Runs the callback after each change of the load state (on the thread that changed it).
   */
  public void addLoadStatusChangedCallback(Runnable callback) {
    mLoadStatusChangedCallbacks.add(callback);
  }

  public void setRequestRequiredListener(CoreRequestRequiredCallbackListener listener) {
    mRequestRequiredListener = listener;
  }

  /**
   * Hands a request to the Java side; without a listener the request ends without a response.
   */
  protected void requestRequired(CoreRequest request) {
    CoreRequestRequiredCallbackListener listener = mRequestRequiredListener;
    if (listener != null) {
      listener.requestRequired(request);
    } else {
      request.finishWithoutResponse();
    }
  }

  private void start(boolean retry) {
    final int attempt;
    synchronized (this) {
      boolean canStart = mLoadStatus == CoreLoadStatus.NOTLOADED || (retry && mLoadStatus == CoreLoadStatus.FAILEDTOLOAD);
      if (!canStart) {
        return;
      }
      mLoadStatus = CoreLoadStatus.LOADING;
      mLoadError = null;
      attempt = ++mAttempt;
    }
    notifyChanged();
    Future<?> loading = TaskExecutor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        CoreError error = null;
        try {
          onLoad();
        } catch (Throwable t) {
          error = CoreError.fromThrowable(t);
        }
        finish(attempt, error);
      }
    });
    synchronized (this) {
      if (attempt == mAttempt) {
        mLoading = loading;
      }
    }
  }

  private void finish(int attempt, CoreError error) {
    synchronized (this) {
      if (attempt != mAttempt || mLoadStatus != CoreLoadStatus.LOADING) {
        return;
      }
      mLoadStatus = error == null ? CoreLoadStatus.LOADED : CoreLoadStatus.FAILEDTOLOAD;
      mLoadError = error;
    }
    notifyChanged();
  }

  private void notifyChanged() {
    for (Runnable callback : mLoadStatusChangedCallbacks) {
      callback.run();
    }
  }
}
