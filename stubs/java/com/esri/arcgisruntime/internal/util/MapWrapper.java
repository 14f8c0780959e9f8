// Stand-in for the engine: the one java.util.Map view of a CoreDictionary; q.m and q.MapWrapper extend it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes go to the dictionary; a null dictionary is an empty map.
 */
@SuppressWarnings("unchecked")
public class MapWrapper<K, V> extends AbstractMap<K, V> {

  private final Map<K, V> mEntries;

  public MapWrapper(CoreDictionary dictionary) {
    mEntries = dictionary != null ? (Map<K, V>) (Map<?, ?>) dictionary.asMap() : new java.util.HashMap<K, V>();
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    return mEntries.entrySet();
  }

  @Override
  public V put(K key, V value) {
    return mEntries.put(key, value);
  }
}
