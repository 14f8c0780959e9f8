// Stand-in for the engine: another name of the wrapper cache (internal.wrapper.WrapperCache), keyed by handle.
package com.esri.arcgisruntime.internal.callback;

public class WrapperCache<K, W> extends com.esri.arcgisruntime.internal.wrapper.WrapperCache<K, W> {

  public void put(K key, W wrapper) {
    add(wrapper, key);
  }
}
