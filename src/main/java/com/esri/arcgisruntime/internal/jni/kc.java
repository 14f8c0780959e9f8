package com.esri.arcgisruntime.internal.jni;

public class kc extends CoreSymbol {
  /**
   * Creates a kc from a native pointer.
   * @param pointer A long representing a pointer to the native object.
   * @return A kc, or null if the pointer is 0.
   */
  public static kc a(final long pointer) {
    kc handle = null;
    if (pointer != 0) {
      handle = new kc();
      // Destroys any native object the constructor may have created before storing the given
      // pointer.
      if (handle.a != 0) {
        handle.nativeDestroy(handle.a);
      }
      handle.a = pointer;
    }
    return handle;
  }

  private kc() {
  }
}
