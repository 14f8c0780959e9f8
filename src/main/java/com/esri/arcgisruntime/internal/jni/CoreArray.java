/*
 * Wraps a native array handle in a Java object and reads its size, emptiness and elements by index
 * through static native calls. The wrapper owns the handle and destroys it at most once, either on
 * dispose or from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreArray {

  protected CoreArray() {
  }

  /**
   * Returns null for a zero handle; otherwise the native object type picks the wrapper, observable
   * or plain, and any other type throws UnsupportedOperationException.
   */
  public static CoreArray fromHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    CoreArray ret = null;
    ArrayType type = ArrayType.fromValue(nativeGetObjectType(handle));
    switch (type) {
      case ARRAY:
        ret = CoreArray.fromArrayHandle(handle);
        break;
      case ARRAYOBSERVABLE:
        ret = CoreArrayObservable.fromHandle2(handle);
        break;
      default:
        throw new UnsupportedOperationException(
            "Unable to create Java wrapper for handle of type: " + type.toString());
    }
    return ret;
  }

  /**
   * Wraps the handle without a type check, and ownership of the handle passes to the wrapper.
   */
  public static CoreArray fromArrayHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    CoreArray ret = new CoreArray();
    if (ret.handle != 0) {
      nativeDestroy(ret.handle);
    }
    ret.handle = handle;
    return ret;
  }

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  public long getHandle() {
    return handle;
  }

  public long getSize() {
    return nativeGetSize(getHandle());
  }

  /**
   * Each call wraps, in a new CoreElement, the handle that native code returns for the index.
   */
  public CoreElement getElement(long index) {
    return CoreElement.fromHandle(nativeAt(getHandle(), index));
  }

  public static CoreArrayBuilder createBuilder(ArrayBuilderSpec spec) {
    return CoreArrayBuilder.fromHandle(nativeCreateBuilder(spec.getValue()));
  }

  public boolean isEmpty() {
    return nativeIsEmpty(getHandle());
  }

  /**
   * Keeps dispose and the finalizer from destroying the same handle twice.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreArray.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public void dispose() {
    release();
  }

  /**
   * Only the first caller passes compareAndSet; zeroing handle means later getters pass 0 to
   * native code.
   */
  private void release() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0L;
    }
  }

  private static native long nativeAt(long instanceHandle, long p0);

  private static native long nativeCreateBuilder(int p0);

  protected static native void nativeDestroy(long handle);

  private static native int nativeGetObjectType(long handle);

  private static native long nativeGetSize(long instanceHandle);

  private static native boolean nativeIsEmpty(long instanceHandle);
}
