/*
 * Wraps a native KML tour node and passes its status changes to at most one Java listener.
 * Registering a listener stores it in a weak reference, hands this object to native code as the
 * callback target, and keeps the returned callback handle. That registration is destroyed on
 * re-registration, on dispose, or on finalization, whichever comes first.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLTour extends CoreKMLNode
{

  private CoreKMLTour() {

  }

  public static CoreKMLTour fromHandle(long handle) {
    CoreKMLTour result = null;
    if (handle != 0) {
      result = new CoreKMLTour();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = handle;
    }
    return result;
  }

  public CoreKMLTourStatus getTourStatus()
  {
    return CoreKMLTourStatus.fromValue(nativeGetTourStatus(getHandle()));
  }

  private static native int nativeGetTourStatus(long handle);

  /**
   * Converts the raw status with CoreKMLTourStatus.fromValue and forwards it only when a listener
   * is registered and not yet collected; otherwise the change is dropped.
   */
  protected void onTourStatusChanged(int status)
  {
    TourStatusListener listener = null;
    if (mTourStatusChangedCallbackListener != null)
    {
      listener = mTourStatusChangedCallbackListener.get();
    }
    if (listener != null)
    {
      listener.tourStatusChangedCallback(CoreKMLTourStatus.fromValue(status));
    }
  }

  public void setTourStatusChangedListener(TourStatusListener listener)
  {
    // Any earlier registration is destroyed first, so at most one native callback exists per tour,
    // and passing null simply unregisters.
    destroyTourStatusCallback();

    if (listener != null)
    {
      mTourStatusChangedCallbackListener = new WeakReference<TourStatusListener>(listener);
      mTourStatusChangedCallbackHandle = nativeSetTourStatusChangedCallback(handle, this);
    }
  }

  private static native long nativeSetTourStatusChangedCallback(long handle, Object callback);

  private static native void  nativeDestroyKMLTourTourStatusChangedCallback(long handle, long callbackHandle);

  private long mTourStatusChangedCallbackHandle;
  private WeakReference<TourStatusListener> mTourStatusChangedCallbackListener;
  /**
   * Makes callback release happen once even when both dispose and finalize run.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  @Override
  protected void finalize() throws Throwable {
    try {
      releaseOnce();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLTour.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  @Override
  public void dispose() {
    try {
      releaseOnce();
    } finally {
      // Sits in a finally block so the parent's disposal still runs if releasing the callback
      // throws.
      super.dispose();
    }
  }

  private void releaseOnce() {
    if (mDisposed.compareAndSet(false, true)) {
      releaseResources();
    }
  }
  private void releaseResources() {
    destroyTourStatusCallback();
  }

  private void destroyTourStatusCallback()
  {
    // A zero callback handle means nothing is registered, so repeated calls do nothing.
    if (mTourStatusChangedCallbackHandle != 0)
    {
      nativeDestroyKMLTourTourStatusChangedCallback(handle, mTourStatusChangedCallbackHandle);
      mTourStatusChangedCallbackHandle = 0;
      mTourStatusChangedCallbackListener = null;
    }
  }
}
