// Stand-in for the engine: another name of the core array converter (util.ExtensionListConverter).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreArray;

import java.util.List;

public final class ExtensionListConverter {

  private ExtensionListConverter() {
  }

  public static <T> List<T> convert(CoreArray array) {
    return com.esri.arcgisruntime.internal.util.ExtensionListConverter.toList(array);
  }

  public static <T> List<T> toList(CoreArray array) {
    return com.esri.arcgisruntime.internal.util.ExtensionListConverter.toList(array);
  }
}
