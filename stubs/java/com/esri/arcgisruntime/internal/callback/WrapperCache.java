// Stand-in for the engine: another name of the wrapper cache (internal.wrapper.WrapperCache), keyed by handle.
package com.esri.arcgisruntime.internal.callback;

public class WrapperCache<K, W> {

  private final com.esri.arcgisruntime.internal.wrapper.WrapperCache<K, W> mCache =
      new com.esri.arcgisruntime.internal.wrapper.WrapperCache<>();

  public void put(K key, W wrapper) {
    mCache.add(wrapper, key);
  }

  public W get(K key) {
    return mCache.get(key);
  }

  public void remove(K key) {
    mCache.remove(key);
  }
}
