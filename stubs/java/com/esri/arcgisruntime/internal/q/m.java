// Stand-in for the engine: another name of the Map view of a CoreDictionary (util.MapWrapper).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;

public class m<K, V> extends com.esri.arcgisruntime.internal.util.MapWrapper<K, V> {

  public m(CoreDictionary dictionary) {
    super(dictionary);
  }
}
