// Stand-in for the engine: the core's map of values, held in Java.
package com.esri.arcgisruntime.internal.jni;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreDictionary extends CoreNativeObject {

  private final Map<Object, Object> mEntries;

  public CoreDictionary() {
    this(new LinkedHashMap<>());
  }

  public CoreDictionary(Map<Object, Object> entries) {
    mEntries = entries;
  }

  public static CoreDictionary fromHandle(long handle) {
    return fromHandle(handle, CoreDictionary.class);
  }

  /**
   * The entries themselves (changes go to the dictionary).
   */
  public Map<Object, Object> asMap() {
    return mEntries;
  }
}
