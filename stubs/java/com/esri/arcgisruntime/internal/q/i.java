// Stand-in for the engine: another name of the list converter (util.ListConverter).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListConverter;

public final class i {

  private i() {
  }

  public static <T> CoreVector a(Iterable<? extends T> values, Class<T> type) {
    return ListConverter.toCoreVector(values, type);
  }

  // engine-data: request parameters.

  public static java.util.Map<String, String> a(com.esri.arcgisruntime.internal.jni.CoreDictionary parameters) {
    java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
    for (java.util.Map.Entry<String, String> entry : ListConverter.toJavaList(parameters)) {
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }

  /**
   * The public objects of an array element's values.
   */
  public static java.util.List<?> a(com.esri.arcgisruntime.internal.jni.CoreElement element) {
    return com.esri.arcgisruntime.internal.util.ExtensionListConverter.toList(element.getArray());
  }
}
