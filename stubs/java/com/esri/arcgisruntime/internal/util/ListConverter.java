// Stand-in for the engine: the one converter of Java lists to core vectors; q.i and q.ListConverter hand on to it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ListConverter {

  private ListConverter() {
  }

  /**
   * A core vector of the values, each in its core form (see {@link #toCore(Object)}); null gives null.
   */
  public static <T> CoreVector toCoreVector(Iterable<? extends T> values, Class<T> type) {
    if (values == null) {
      return null;
    }
    List<Object> coreValues = new ArrayList<>();
    for (T value : values) {
      coreValues.add(toCore(value));
    }
    return new CoreVector(coreValues);
  }

  public static <T> CoreVector convert(Iterable<? extends T> values, Class<T> type) {
    return toCoreVector(values, type);
  }

  /**
   * The core form of a value: a public engine object gives its peer (its getInternal()), anything else (strings,
   * numbers, ...) stays as it is.
   */
  public static Object toCore(Object value) {
    if (value == null) {
      return null;
    }
    try {
      Method getInternal = value.getClass().getMethod("getInternal");
      return getInternal.invoke(value);
    } catch (NoSuchMethodException e) {
      return value;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
