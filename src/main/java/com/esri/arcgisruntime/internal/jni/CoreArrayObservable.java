/*
 * Extends the array wrapper with native element-added and element-removed callbacks that reach
 * Java listeners. Setting a listener stores it weakly and registers this object with native code.
 * Native code then calls onElementAdded or onElementRemoved, which hand the wrapped element to a
 * live listener or dispose it. Disposal unregisters both callbacks before the base class frees the
 * array handle.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreArrayObservable extends CoreArray {

  private CoreArrayObservable() {
    super();
  }

  /**
   * Wraps the handle without a type check; CoreArray.fromHandle calls this once the native type is
   * known to be observable.
   */
  public static CoreArrayObservable fromHandle2(long handle) {
    if (handle == 0) {
      return null;
    }
    CoreArrayObservable ret = new CoreArrayObservable();
    if (ret.handle != 0) {
      nativeDestroy(ret.handle);
    }
    ret.handle = handle;
    return ret;
  }

  /**
   * Held weakly, so registering a listener does not keep it alive; once it is collected, events
   * dispose their elements instead of delivering them.
   */
  private WeakReference<ElementAddedListener> mElementAddedCallbackListener;

  /**
   * Native code passes the index and the element's handle; the element is wrapped before the
   * listener is looked up, so it can be disposed if nobody receives it.
   */
  protected void onElementAdded(long index, long element) {
    CoreElement p1 = CoreElement.fromHandle(element);
    ElementAddedListener callbackObj = mElementAddedCallbackListener != null ? mElementAddedCallbackListener.get() : null;
    if (callbackObj != null) {
      callbackObj.elementAdded(index, p1);
    } else if (p1 != null) {
      // nobody is listening any more, so the element is released here
      p1.dispose();
    }
  }

  private WeakReference<ElementRemovedListener> mElementRemovedCallbackListener;

  protected void onElementRemoved(long index, long element) {
    CoreElement p1 = CoreElement.fromHandle(element);
    ElementRemovedListener callbackObj = mElementRemovedCallbackListener != null ? mElementRemovedCallbackListener.get() : null;
    if (callbackObj != null) {
      callbackObj.elementRemoved(index, p1);
    } else if (p1 != null) {
      p1.dispose();
    }
  }

  /**
   * Nonzero while a native added callback is registered, and it is the token needed to unregister
   * that callback.
   */
  private long mElementAddedCallbackHandle;

  private long mElementRemovedCallbackHandle;

  /**
   * Any earlier registration is removed first, so at most one added callback exists, and passing
   * null only clears it. Example: setting listener A and then B unregisters A's callback before
   * B's is registered.
   */
  public void setElementAddedListener(ElementAddedListener listener) {
    destroyAddedCallback();
    if (listener != null) {
      mElementAddedCallbackListener = new WeakReference<ElementAddedListener>(listener);
      mElementAddedCallbackHandle = nativeSetElementAddedCallback(this.handle, this);
    }
  }

  public void setElementRemovedListener(ElementRemovedListener listener) {
    destroyRemovedCallback();
    if (listener != null) {
      mElementRemovedCallbackListener = new WeakReference<ElementRemovedListener>(listener);
      mElementRemovedCallbackHandle = nativeSetElementRemovedCallback(this.handle, this);
    }
  }

  /**
   * Separate from the base class flag, so the callbacks and the array handle are each released
   * once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreArrayObservable.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Callbacks are torn down first, while the handle is still valid for the unregister calls;
   * finally makes sure the array is freed even if that step throws.
   */
  @Override
  public void dispose() {
    try {
      release();
    } finally {
      super.dispose();
    }
  }

  private void release() {
    if (mDisposed.compareAndSet(false, true)) {
      releaseCallbacks();
    }
  }

  private void releaseCallbacks() {
    destroyAddedCallback();
    destroyRemovedCallback();
  }

  /**
   * Does nothing when no callback is registered, so repeated calls have no effect.
   */
  private void destroyAddedCallback() {
    if (mElementAddedCallbackHandle != 0) {
      nativeDestroyArrayObservableElementAddedCallback(this.handle, mElementAddedCallbackHandle);
      mElementAddedCallbackHandle = 0;
      mElementAddedCallbackListener = null;
    }
  }

  private void destroyRemovedCallback() {
    if (mElementRemovedCallbackHandle != 0) {
      nativeDestroyArrayObservableElementRemovedCallback(this.handle, mElementRemovedCallbackHandle);
      mElementRemovedCallbackHandle = 0;
      mElementRemovedCallbackListener = null;
    }
  }

  private static native void nativeDestroyArrayObservableElementAddedCallback(long instanceHandle, long callbackHandle);

  private static native void nativeDestroyArrayObservableElementRemovedCallback(long instanceHandle, long callbackHandle);

  private static native long nativeSetElementAddedCallback(long instanceHandle, Object listener);

  private static native long nativeSetElementRemovedCallback(long instanceHandle, Object listener);
}
