// Stand-in for the engine: the one table of native handles (there is no native core here).
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine's peers pass long handles to each other (getHandle(), fromHandle(long)). In the stand-in a handle is a
 * key into this one table, which maps it to the object that plays the native side:
 * <ul>
 * <li>a peer written in stubs (every subclass of {@link CoreNativeObject}: CoreElement, CoreTask, CoreVector, ...)
 * adds itself when it is made, so fromHandle(h) gives back that same peer ({@link #get(long, Class)});</li>
 * <li>a first-commit jni class that keeps only the handle and has native methods (CoreArray, CoreAttachment,
 * CorePopup, ...) reaches its state through its Robolectric shadow, which stores a plain state object here
 * (see com.esri.arcgisruntime.internal.shadows).</li>
 * </ul>
 * 0 is never a handle: it stands for null everywhere. Disposing a peer removes its entry.
 */
public final class HandleTable {

  private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
  private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

  private HandleTable() {
  }

  /**
   * Adds an object and returns its new handle; null gives 0.
   */
  public static long add(Object object) {
    if (object == null) {
      return 0;
    }
    long handle = NEXT_HANDLE.getAndIncrement();
    OBJECTS.put(handle, object);
    return handle;
  }

  /**
   * Returns the object of a handle, or null for 0 or a removed handle.
   */
  public static Object get(long handle) {
    return handle != 0 ? OBJECTS.get(handle) : null;
  }

  /**
   * Returns the object of a handle as the given type, or null when there is none.
   *
   * @throws ClassCastException if the handle belongs to an object of another type
   */
  public static <T> T get(long handle, Class<T> type) {
    return type.cast(get(handle));
  }

  /**
   * Puts another object under an existing handle.
   */
  public static void replace(long handle, Object object) {
    if (handle != 0) {
      OBJECTS.put(handle, object);
    }
  }

  public static void remove(long handle) {
    if (handle != 0) {
      OBJECTS.remove(handle);
    }
  }
}
