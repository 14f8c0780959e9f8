// Stand-in for the engine: another name of the list converter (util.ListConverter).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreVector;

public final class ListConverter {

  private ListConverter() {
  }

  public static <T> CoreVector convert(Iterable<? extends T> values, Class<T> type) {
    return com.esri.arcgisruntime.internal.util.ListConverter.toCoreVector(values, type);
  }

  public static Object fromCoreElement(com.esri.arcgisruntime.internal.jni.CoreElement element) {
    return com.esri.arcgisruntime.internal.util.ListConverter.fromElement(element);
  }
}
