package com.esri.arcgisruntime.internal.jni;

public class kb extends CoreRenderer {
  /**
   * Creates a kb from a native pointer.
   * @param pointer A long representing a pointer to the native object.
   * @return A kb, or null if the pointer is 0.
   */
  public static kb a(final long pointer) {
    kb handle = null;
    if (pointer != 0) {
      handle = new kb();
      // Destroys any native object the constructor may have created before storing the given
      // pointer.
      if (handle.a != 0) {
        handle.nativeDestroy(handle.a);
      }
      handle.a = pointer;
    }
    return handle;
  }

  private kb() {
  }
}
