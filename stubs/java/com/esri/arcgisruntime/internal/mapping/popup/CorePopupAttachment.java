// Stand-in for the engine: the core side of a popup attachment's load: loading asks the Java side (its request
// listener) to fetch the attachment into a local file, and ends when the Java side reports it done.
package com.esri.arcgisruntime.internal.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CoreHttpMethod;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestType;

import java.util.concurrent.CountDownLatch;

public class CorePopupAttachment extends CoreLoadable {

  private CountDownLatch mFetched;
  private Throwable mError;

  @Override
  protected void onLoad() throws Exception {
    synchronized (this) {
      mFetched = new CountDownLatch(1);
      mError = null;
    }
    requestRequired(new CoreRequest(null, CoreRequestType.HTTPREQUEST, CoreHttpMethod.GET, null, null, null));
    mFetched.await();
    if (mError != null) {
      throw mError instanceof Exception ? (Exception) mError : new Exception(mError);
    }
  }

  /**
   * The Java side's answer: null when the attachment is fetched, else why it failed.
   */
  public synchronized void onLoadCompleted(Throwable error) {
    mError = error;
    if (mFetched != null) {
      mFetched.countDown();
    }
  }
}
