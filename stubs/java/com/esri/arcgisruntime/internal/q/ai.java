// Stand-in for the engine: another name of the core array converter (util.ExtensionListConverter).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;

import java.util.List;

public final class ai {

  private ai() {
  }

  public static <T> List<T> a(CoreArray array) {
    return ExtensionListConverter.toList(array);
  }
}
