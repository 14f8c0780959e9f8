/*
 * Wraps a native KML placemark handle. Instances either adopt an existing handle through
 * fromHandle or create a new native placemark from a geometry. Each getter passes the handle to a
 * native call and wraps the returned handle or integer in the matching Core type, for example
 * CoreDictionary, CoreVector or CoreKMLGraphicType.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLPlacemark extends CoreKMLNode {

  private CoreKMLPlacemark() {

  }

  /**
   * Returns null for a zero handle. Otherwise it builds an instance with the private constructor,
   * destroys any handle that instance already holds, and then takes ownership of the given one.
   */
  public static CoreKMLPlacemark fromHandle(long handle) {
    CoreKMLPlacemark result = null;
    if (handle != 0) {
      result = new CoreKMLPlacemark();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = handle;
    }
    return result;
  }

  public CoreKMLPlacemark(CoreKMLGeometry geometry) {
    // A null geometry is sent to native code as handle 0.
    handle = nativeCreateWithGeometry(geometry != null ? geometry.getHandle() : 0);
  }

  private static native long nativeCreateWithGeometry(long geometryHandle);

  public CoreDictionary getAttributes() {
    long attr_handle = nativeGetAttributes(getHandle());
    CoreDictionary attr = CoreDictionary.fromHandle(attr_handle);
    return attr;
  }

  private static native long nativeGetAttributes(long handle);

  public CoreVector getGeometries() {
    long arr_handle = nativeGetGeometries(getHandle());
    CoreVector arr = CoreVector.fromHandle(arr_handle);
    return arr;
  }

  private static native long nativeGetGeometries(long handle);

  public CoreGeometry getGeometry() {
    long po_handle = nativeGetGeometry(getHandle());
    CoreGeometry po = CoreGeometry.createFromHandle(po_handle);
    return po;
  }

  private static native long nativeGetGeometry(long handle);

  public CoreKMLGraphicType getGraphicType() {
    int result = nativeGetGraphicType(getHandle());
    return CoreKMLGraphicType.fromValue(result);
  }

  private static native int nativeGetGraphicType(long handle);

  public CorePoint computeCalloutLocation(CorePoint screenPosition, CoreMapView mapView) {

    // Null arguments are sent as handle 0, and CorePoint.fromHandle wraps the returned point
    // handle.
    long o_handle = nativeComputeCalloutLocation(getHandle(), screenPosition != null ? screenPosition.getHandle() : 0, mapView != null ? mapView.getHandle() : 0);
    CorePoint o_po = CorePoint.fromHandle(o_handle);

    return o_po;
  }

  private static native long nativeComputeCalloutLocation(long handle, long screenPositionHandle, long mapViewHandle);
}
