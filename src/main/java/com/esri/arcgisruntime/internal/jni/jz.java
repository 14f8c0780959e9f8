package com.esri.arcgisruntime.internal.jni;

/**
 * Java wrapper for a native layer; the only way to build one is the static factory a(long).
 */
public class jz extends CoreLayer {
  /**
   * Creates a jz from a native pointer.
   * @param pointer A long representing a pointer to the native object.
   * @return A jz, or null if the pointer is 0.
   */
  public static jz a(final long pointer) {
    jz handle = null;
    if (pointer != 0) {
      handle = new jz();
      // A new instance's pointer should be 0, so this destroys any native object the constructor
      // created before adopting the given pointer.
      if (handle.a != 0) {
        handle.nativeDestroy(handle.a);
      }
      handle.a = pointer;
    }
    return handle;
  }

  private jz() {
  }
}
