// Stand-in for the engine: base of the stand-in peers, which keep their state in Java.
package com.esri.arcgisruntime.internal.jni;

/**
 * A peer that has a handle in the {@link HandleTable}. A peer registers itself when it is made; a first-commit peer
 * that sets {@code handle} itself after construction (the fromHandle pattern) destroys the handle it got first.
 */
public class CoreNativeObject {

  protected long handle;

  /**
   * The handle under the name the obfuscated peers (jz, ka, kb, kc) use; they set it and nothing reads it.
   */
  protected long a;

  protected CoreNativeObject() {
    handle = HandleTable.add(this);
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Returns the peer of a handle, or null for 0.
   */
  protected static <T> T fromHandle(long handle, Class<T> type) {
    return HandleTable.get(handle, type);
  }

  protected static void nativeDestroy(long handle) {
    HandleTable.remove(handle);
  }

  /**
   * Takes the peer out of the handle table; the Java object stays usable for whoever still holds it.
   */
  public void dispose() {
    nativeDestroy(handle);
  }

  public void release() {
    dispose();
  }
}
