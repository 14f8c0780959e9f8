/*
 * Wraps a raw native handle in a CoreMultipart subclass; fromHandle returns null for 0 and
 * otherwise a new instance holding that handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class MultipartHandle extends CoreMultipart {
  public static MultipartHandle fromHandle(long handle) {
    MultipartHandle instance = null;

    if (handle != 0) {
      instance = new MultipartHandle();

      // A handle set during construction is released with nativeDestroy before the passed one
      // overwrites it.
      if (instance.mHandle != 0) {
        nativeDestroy(instance.mHandle);
      }

      instance.mHandle = handle;
    }

    return instance;
  }

  // instances are only created through fromHandle
  private MultipartHandle() {}
}
