// Stand-in for the engine: the one converter between the public enums and the core enums; q.j and q.EnumConverter
// hand on to it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatus;

/**
 * A public constant and its core constant have the same name once underscores and case are ignored (FAILED_TO_LOAD
 * and FAILEDTOLOAD); each overload names its pair of types and goes through {@link #convert(Enum, Class)}.
 */
public final class EnumConverter {

  private EnumConverter() {
  }

  /**
   * Returns the constant of the given type whose name matches, or null for null.
   *
   * @throws IllegalArgumentException if the type has no such constant
   */
  public static <E extends Enum<E>> E convert(Enum<?> value, Class<E> type) {
    if (value == null) {
      return null;
    }
    String name = plain(value.name());
    for (E constant : type.getEnumConstants()) {
      if (plain(constant.name()).equals(name)) {
        return constant;
      }
    }
    throw new IllegalArgumentException(value + " has no counterpart in " + type.getSimpleName());
  }

  private static String plain(String name) {
    return name.replace("_", "").toUpperCase(java.util.Locale.ROOT);
  }

  public static LoadStatus fromCore(CoreLoadStatus status) {
    return convert(status, LoadStatus.class);
  }

  public static CoreLoadStatus toCore(LoadStatus status) {
    return convert(status, CoreLoadStatus.class);
  }
}
