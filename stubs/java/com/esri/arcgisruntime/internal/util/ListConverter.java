// Stand-in for the engine: the one converter of Java lists to core vectors; q.i and q.ListConverter hand on to it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreArrayBuilder;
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

  /**
   * A core array of the values, each in its core form (see {@link #toCore(Object)}).
   */
  public static <T> CoreArray toCoreArray(Iterable<? extends T> values, Class<T> type) {
    List<Object> coreValues = new ArrayList<>();
    for (T value : values) {
      coreValues.add(toCore(value));
    }
    return CoreArrayBuilder.build(coreValues);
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

  /**
   * The entries of a core dictionary (request parameters) as a list of string pairs.
   */
  public static List<java.util.Map.Entry<String, String>> toJavaList(com.esri.arcgisruntime.internal.jni.CoreDictionary dictionary) {
    List<java.util.Map.Entry<String, String>> entries = new ArrayList<>();
    for (java.util.Map.Entry<Object, Object> entry : dictionary.asMap().entrySet()) {
      entries.add(new java.util.AbstractMap.SimpleEntry<>(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
    }
    return entries;
  }

  // map, view and layers (engine stand-in, part 5)

  /**
   * A core dictionary of a map's entries, each value in its core form.
   */
  public static <K, V> com.esri.arcgisruntime.internal.jni.CoreDictionary fromMap(java.util.Map<K, V> map,
      Class<K> keyType, Class<V> valueType) {
    return convert(map, keyType, valueType);
  }

  // engine-data: attribute dictionaries and single values.

  /**
   * A core dictionary of the map's entries, each value in its core form; null gives an empty dictionary.
   */
  public static <K, V> com.esri.arcgisruntime.internal.jni.CoreDictionary convert(java.util.Map<K, V> values,
      Class<K> keyType, Class<V> valueType) {
    com.esri.arcgisruntime.internal.jni.CoreDictionary dictionary = new com.esri.arcgisruntime.internal.jni.CoreDictionary();
    if (values != null) {
      for (java.util.Map.Entry<K, V> entry : values.entrySet()) {
        dictionary.asMap().put(entry.getKey(), toCore(entry.getValue()));
      }
    }
    return dictionary;
  }

  /**
   * The Java value of a core element (null for none).
   */
  public static Object toJavaObject(com.esri.arcgisruntime.internal.jni.CoreElement element) {
    return element != null ? element.getValue() : null;
  }

  public static Object fromElement(com.esri.arcgisruntime.internal.jni.CoreElement element) {
    return toJavaObject(element);
  }

  public static <T> CoreVector toInternal(Iterable<? extends T> values, Class<T> type) {
    return toCoreVector(values, type);
  }

  /**
   * A geo element as the stand-in core reads it: the element itself (its attributes and geometry).
   */
  public static Object convert(com.esri.arcgisruntime.mapping.GeoElement geoElement) {
    return geoElement;
  }

  /**
   * A popup source as the stand-in core reads it: the source itself.
   */
  public static Object convert(com.esri.arcgisruntime.mapping.popup.PopupSource popupSource) {
    return popupSource;
  }

  // Added for concurrent.Job and tasks.offlinemap.

  /**
   * The entries of a core dictionary as a map of strings (empty for null).
   */
  public static java.util.Map<String, String> toMap(com.esri.arcgisruntime.internal.jni.CoreDictionary dictionary) {
    java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
    for (java.util.Map.Entry<String, String> entry : dictionary != null ? toJavaList(dictionary) : new ArrayList<java.util.Map.Entry<String, String>>()) {
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }

  /**
   * The public object of a core element's value.
   */
  public static Object convert(com.esri.arcgisruntime.internal.jni.CoreElement element) {
    return element != null ? ExtensionListConverter.toPublic(element.getValue()) : null;
  }

  /**
   * A geo element as a core element holding its core side (a feature's core feature; a graphic is its own).
   */
  public static com.esri.arcgisruntime.internal.jni.CoreElement toCoreGeoElement(
      com.esri.arcgisruntime.mapping.GeoElement geoElement) {
    return geoElement != null ? new com.esri.arcgisruntime.internal.jni.CoreElement(toCore(geoElement)) : null;
  }

  /**
   * The public geo element of a core element (null for none).
   */
  public static Object fromCoreGeoElement(com.esri.arcgisruntime.internal.jni.CoreElement element) {
    return element != null ? ExtensionListConverter.toPublic(element.getValue()) : null;
  }

  // engine-rest: maps handed to the core (geocode search values, location properties).

  /**
   * A core dictionary of the map's entries, each key and value in its core form (toCore).
   */
  public static <K, V> com.esri.arcgisruntime.internal.jni.CoreDictionary toCoreDictionary(java.util.Map<K, V> map,
      Class<K> keyType, Class<V> valueType) {
    com.esri.arcgisruntime.internal.jni.CoreDictionary dictionary = new com.esri.arcgisruntime.internal.jni.CoreDictionary();
    if (map != null) {
      for (java.util.Map.Entry<K, V> entry : map.entrySet()) {
        dictionary.asMap().put(toCore(entry.getKey()), toCore(entry.getValue()));
      }
    }
    return dictionary;
  }

  /**
   * A value as a core element.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreElement convert(Object value) {
    return new com.esri.arcgisruntime.internal.jni.CoreElement(toCore(value));
  }

  // engine-rest: the layers that no job of the app reaches.

  public static List<java.util.Map.Entry<String, String>> toList(com.esri.arcgisruntime.internal.jni.CoreDictionary dictionary) {
    return toJavaList(dictionary);
  }

  public static <T> CoreVector toCoreCollection(Iterable<? extends T> values, Class<T> type) {
    return toCoreVector(values, type);
  }
}
