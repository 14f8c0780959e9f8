// Stand-in for the engine: the one converter of core arrays to lists of public objects; q.ai and
// q.ExtensionListConverter hand on to it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each element's value is turned into its public object by the public type's static createFromInternal(peer). Which
 * public type wraps which peer is listed in {@link #PUBLIC_TYPES} by class name (a later stand-in part adds a line
 * for each peer it puts in arrays); a peer whose class has no entry takes its nearest superclass's (all geometry peers
 * that of CoreGeometry); a value with no entry (a string, a number) stays as it is.
 */
@SuppressWarnings("unchecked")
public final class ExtensionListConverter {

  private static final Map<String, String> PUBLIC_TYPES = new ConcurrentHashMap<>();

  static {
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreExtensionLicense", "com.esri.arcgisruntime.ExtensionLicense");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreGeometry", "com.esri.arcgisruntime.geometry.Geometry");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreHorizontalVerticalTransformationStep",
        "com.esri.arcgisruntime.geometry.HorizontalVerticalTransformationStep");
  }

  private ExtensionListConverter() {
  }

  /**
   * An unmodifiable list of the public objects of the array's elements; null gives an empty list.
   */
  public static <T> List<T> toList(CoreArray array) {
    List<T> list = new ArrayList<>();
    if (array != null) {
      for (long i = 0; i < array.getSize(); i++) {
        CoreElement element = array.getElement(i);
        list.add((T) toPublic(element != null ? element.getValue() : null));
      }
    }
    return Collections.unmodifiableList(list);
  }

  public static <T> List<T> fromCoreArray(CoreArray array) {
    return toList(array);
  }

  /**
   * An unmodifiable list of the public objects of the vector's values; null gives an empty list.
   */
  public static <T> List<T> fromCoreVector(CoreVector vector) {
    List<T> list = new ArrayList<>();
    if (vector != null) {
      for (Object value : vector.asList()) {
        list.add((T) toPublic(value));
      }
    }
    return Collections.unmodifiableList(list);
  }

  public static <T> List<T> convert(CoreArray array) {
    return toList(array);
  }

  public static <T> List<T> fromInternalList(CoreArray array) {
    return toList(array);
  }

  /**
   * The public object of a peer (see the class comment).
   */
  public static Object toPublic(Object value) {
    if (value == null) {
      return null;
    }
    Class<?> peerType = value.getClass();
    while (peerType != null && !PUBLIC_TYPES.containsKey(peerType.getName())) {
      peerType = peerType.getSuperclass();
    }
    if (peerType == null) {
      return value;
    }
    try {
      return Class.forName(PUBLIC_TYPES.get(peerType.getName())).getMethod("createFromInternal", peerType)
          .invoke(null, value);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  // engine-rest: the public types of the geocoding peers.
  static {
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreGeocodeResult", "com.esri.arcgisruntime.tasks.geocode.GeocodeResult");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreSuggestResult", "com.esri.arcgisruntime.tasks.geocode.SuggestResult");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreLocatorAttribute",
        "com.esri.arcgisruntime.tasks.geocode.LocatorAttribute");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo",
        "com.esri.arcgisruntime.location.NmeaSatelliteInfo");
  }

  // map, view and layers (engine stand-in, part 5)
  static {
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreBookmark", "com.esri.arcgisruntime.mapping.Bookmark");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreGroupLayer", "com.esri.arcgisruntime.layers.GroupLayer");
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreFeatureLayer", "com.esri.arcgisruntime.layers.FeatureLayer");
  }

  // engine-data: the peers of features, fields, attachments and edit results.
  static {
    String jni = "com.esri.arcgisruntime.internal.jni.";
    String data = "com.esri.arcgisruntime.data.";
    for (String type : new String[] {"Field", "Attachment", "FeatureEditResult", "FeatureTableEditResult",
        "FeatureTemplate", "FeatureType", "FeatureSubtype", "CodedValue", "Feature", "ServiceFeatureTable",
        "StatisticDefinition", "StatisticRecord"}) {
      PUBLIC_TYPES.put(jni + "Core" + type, data + type);
    }
    PUBLIC_TYPES.put(jni + "CoreServiceVersionInfo", "com.esri.arcgisruntime.arcgisservices.ServiceVersionInfo");
  }

  // popups (engine stand-in, part 5)
  static {
    for (String type : new String[] {"Field", "Media", "Expression"}) {
      PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CorePopup" + type, "com.esri.arcgisruntime.mapping.popup.Popup" + type);
    }
  }

  // Added for concurrent.Job and tasks.offlinemap.
  static {
    PUBLIC_TYPES.put("com.esri.arcgisruntime.internal.jni.CoreJobMessage",
        "com.esri.arcgisruntime.concurrent.Job$Message");
    PUBLIC_TYPES.putIfAbsent("com.esri.arcgisruntime.internal.jni.CorePortalItem",
        "com.esri.arcgisruntime.portal.PortalItem");
  }

  // engine-rest: the layers that no job of the app reaches.

  public static List<com.esri.arcgisruntime.layers.FeatureLayer> toFeatureLayerList(CoreArray array) {
    return toList(array);
  }

  public static List<Long> toLongList(CoreArray array) {
    return toList(array);
  }
}
