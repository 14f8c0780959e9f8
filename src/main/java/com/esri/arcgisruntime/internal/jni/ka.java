package com.esri.arcgisruntime.internal.jni;

public class ka extends CoreLayer {
  /**
   * Creates a ka from a native pointer.
   * @param pointer A long representing a pointer to the native object.
   * @return A ka, or null if the pointer is 0.
   */
  public static ka a(final long pointer) {
    ka handle = null;
    if (pointer != 0) {
      handle = new ka();
      // Destroys any native object the constructor may have created, so the adopted pointer
      // replaces it without leaking.
      if (handle.a != 0) {
        handle.nativeDestroy(handle.a);
      }
      handle.a = pointer;
    }
    return handle;
  }

  private ka() {
  }
}
