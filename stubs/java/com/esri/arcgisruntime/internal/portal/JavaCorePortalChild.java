// Stand-in for the engine: the core loadable of an object that belongs to a portal (a portal item's fetch, a portal
// group). Loading first loads the portal, then raises one request that the owner serves; the owner reports the
// outcome with setError/onRequestCompleted before it answers the request.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestType;
import com.esri.arcgisruntime.internal.l.c;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class JavaCorePortalChild extends CoreLoadable {

  private volatile c mJavaCorePortal;
  private volatile Throwable mError;

  public void setJavaCorePortal(c javaCorePortal) {
    mJavaCorePortal = javaCorePortal;
  }

  public void setPortal(c javaCorePortal) {
    setJavaCorePortal(javaCorePortal);
  }

  /**
   * The object was given its portal after it was made (a group from a search); it loads the portal when it loads.
   */
  public void onPortalAttached() {
  }

  public void setError(Throwable error) {
    mError = error;
  }

  public void onRequestCompleted(Throwable error) {
    setError(error);
  }

  @Override
  protected void onLoad() throws Exception {
    c portal = mJavaCorePortal;
    if (portal != null) {
      CoreError portalError = portal.awaitLoaded();
      if (portalError != null) {
        Object cause = portalError.f();
        throw cause instanceof Exception ? (Exception) cause : new ExecutionException(portalError.e(), null);
      }
    }
    mError = null;
    CoreRequest request = new CoreRequest(null, CoreRequestType.LOADREQUEST, null, null, null, null);
    CountDownLatch done = new CountDownLatch(1);
    request.addDoneCallback(done::countDown);
    requestRequired(request);
    done.await();
    Throwable error = mError != null ? mError : request.getResponseError();
    if (error instanceof Exception) {
      throw (Exception) error;
    }
    if (error != null) {
      throw new ExecutionException(error);
    }
  }
}
