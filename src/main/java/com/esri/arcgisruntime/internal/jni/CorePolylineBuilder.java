/*
 * Wraps a native polyline builder, made from an existing polyline held as a MultipartHandle or
 * from a spatial reference.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePolylineBuilder extends CoreMultipartBuilder {
    /**
     * Takes over h as the builder's handle; an h of 0 gives null.
     */
    public static CorePolylineBuilder fromHandle(long h) {
        CorePolylineBuilder result;
        if (h != 0) {
            result = new CorePolylineBuilder();
            if (result.handle != 0) {
                nativeDestroy(result.handle);
            }
            result.handle = h;
        } else {
            result = null;
        }
        return result;
    }

    private CorePolylineBuilder() {

    }

    /**
     * Create a polyline builder initialised with the polyline.
     */
    public CorePolylineBuilder(MultipartHandle polyline) {
        // A null polyline goes to native code as handle 0.
        handle = nativeCreateFromPolyline((polyline == null) ? 0L : polyline.getHandle());
    }

    /**
     * Creates a new polyline builder from the specified spatial reference.
     */
    public CorePolylineBuilder(CoreSpatialReference spatialReference) {
        // A null spatial reference goes to native code as handle 0.
        handle = nativeCreateFromSpatialReference((spatialReference == null) ? 0L : spatialReference.getHandle());
    }

    private static native long nativeCreateFromPolyline(long handle);

    private static native long nativeCreateFromSpatialReference(long handle);
}
