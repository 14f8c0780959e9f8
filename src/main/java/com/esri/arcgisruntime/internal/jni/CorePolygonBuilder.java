/*
 * Wraps a native polygon builder, made from an existing polygon or from a spatial reference, and
 * converts what it holds to a polyline.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePolygonBuilder extends CoreMultipartBuilder {
    /**
     * Takes over h as the builder's handle; an h of 0 gives null.
     */
    public static CorePolygonBuilder fromHandle(long h) {
        CorePolygonBuilder result;
        if (h != 0) {
            result = new CorePolygonBuilder();
            if (result.handle != 0) {
                nativeDestroy(result.handle);
            }
            result.handle = h;
        } else {
            result = null;
        }
        return result;
    }

    private CorePolygonBuilder() {

    }

    /**
     * Create a polygon builder initialised with the polygon.
     */
    public CorePolygonBuilder(CorePolygon polygon) {
        // A null polygon goes to native code as handle 0.
        handle = nativeCreateFromPolygon((polygon == null) ? 0L : polygon.getHandle());
    }

    /**
     * Creates a new polygon builder from the specified spatial reference.
     */
    public CorePolygonBuilder(CoreSpatialReference spatialReference) {
        // A null spatial reference goes to native code as handle 0.
        handle = nativeCreateFromSpatialReference((spatialReference == null) ? 0L : spatialReference.getHandle());
    }

    public MultipartHandle toPolyline() {
        // The polyline comes back as a native handle wrapped in a MultipartHandle.
        return (MultipartHandle.fromHandle(nativeToPolyline(getHandle())));
    }

    private static native long nativeCreateFromPolygon(long handle);

    private static native long nativeCreateFromSpatialReference(long handle);

    private static native long nativeToPolyline(long handle);
}
