// Stand-in for the engine: the one cache of Java wrappers by core object; the other WrapperCache names and c.j
// extend it.
package com.esri.arcgisruntime.internal.wrapper;

import com.esri.arcgisruntime.internal.jni.CoreNativeObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one wrapper per core object, so that a core object handed out again (e.g. by fromHandle) gives back the same
 * public object. A core object is known by its handle (by itself when it isn't a peer, e.g. a Long key); wrappers
 * are held weakly.
 */
public class WrapperCache<C, W> {

  public interface Callback<C, W> {
    W wrap(C core);
  }

  public interface WrapperCallback<C, W> extends Callback<C, W> {
  }

  private final Map<Object, WeakReference<W>> mWrappers = new HashMap<>();
  private final Callback<C, W> mCallback;

  public WrapperCache() {
    this(null);
  }

  public WrapperCache(Callback<C, W> callback) {
    mCallback = callback;
  }

  private static Object keyOf(Object core) {
    return core instanceof CoreNativeObject ? (Object) ((CoreNativeObject) core).getHandle() : core;
  }

  /**
   * The wrapper of the core object; when there is none, the callback makes one (null without a callback).
   */
  public synchronized W getOrCreate(C core) {
    if (core == null) {
      return null;
    }
    WeakReference<W> reference = mWrappers.get(keyOf(core));
    W wrapper = reference != null ? reference.get() : null;
    if (wrapper == null && mCallback != null) {
      wrapper = mCallback.wrap(core);
      mWrappers.put(keyOf(core), new WeakReference<>(wrapper));
    }
    return wrapper;
  }

  public W get(C core) {
    return getOrCreate(core);
  }

  /**
   * Records the wrapper of a core object.
   */
  public synchronized void add(W wrapper, C core) {
    mWrappers.put(keyOf(core), new WeakReference<>(wrapper));
  }

  public void addWrapper(W wrapper, C core) {
    add(wrapper, core);
  }

  public synchronized void remove(C core) {
    mWrappers.remove(keyOf(core));
  }

  public W getWrapper(C core) {
    return getOrCreate(core);
  }

  public void put(W wrapper, C core) {
    add(wrapper, core);
  }
}
