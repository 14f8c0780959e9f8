// Stand-in for the engine: the attributes of a KML placemark over their core dictionary (the same job as MapWrapper).
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;

public class AttributeMap extends MapWrapper<String, Object> {
  public AttributeMap(CoreDictionary dictionary) {
    super(dictionary);
  }
}
