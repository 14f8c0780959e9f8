// Stand-in for the engine: the core loadable of a Java Portal ("Java core portal"). Loading raises one request that
// the Portal serves by signing in and fetching its info (Portal.authenticateAsync); the Portal ends the load with
// a(error). Portal items and groups load their portal through it (JavaCorePortalChild).
package com.esri.arcgisruntime.internal.l;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestType;

import java.util.concurrent.CountDownLatch;

public class c extends CoreLoadable {

  private CountDownLatch mDone;
  private Throwable mError;

  @Override
  protected void onLoad() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    synchronized (this) {
      mDone = done;
      mError = null;
    }
    requestRequired(new CoreRequest(null, CoreRequestType.LOADREQUEST, null, null, null, null));
    done.await();
    synchronized (this) {
      if (mError instanceof Exception) {
        throw (Exception) mError;
      }
      if (mError != null) {
        throw new java.util.concurrent.ExecutionException(mError);
      }
    }
  }

  /**
   * Ends the running load: loaded when the error is null, failed with it otherwise.
   */
  public void a(Throwable error) {
    synchronized (this) {
      mError = error;
      if (mDone != null) {
        mDone.countDown();
      }
    }
  }

  /**
   * The error of the last load, or null.
   */
  public CoreError e_() {
    return getLoadError();
  }

  /**
   * Loads the portal if it is not loaded and waits until loading ends; returns the load error or null.
   */
  public CoreError awaitLoaded() throws InterruptedException {
    CountDownLatch ended = new CountDownLatch(1);
    addLoadStatusChangedCallback(() -> {
      CoreLoadStatus status = getLoadStatus();
      if (status == CoreLoadStatus.LOADED || status == CoreLoadStatus.FAILEDTOLOAD) {
        ended.countDown();
      }
    });
    if (getLoadStatus() == CoreLoadStatus.FAILEDTOLOAD) {
      retryLoad();
    } else {
      load();
    }
    if (getLoadStatus() != CoreLoadStatus.LOADED && getLoadStatus() != CoreLoadStatus.FAILEDTOLOAD) {
      ended.await();
    }
    return getLoadStatus() == CoreLoadStatus.LOADED ? null : getLoadError();
  }
}
