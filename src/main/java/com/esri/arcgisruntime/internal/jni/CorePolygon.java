/*
 * Wraps a native polygon handle, which only fromHandle supplies because the constructor is
 * private, and converts the polygon to a polyline returned as a MultipartHandle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePolygon extends CoreMultipart {
    /**
     * An h of 0 gives null.
     */
    public static CorePolygon fromHandle(long h) {
        CorePolygon result;
        if (h != 0) {
            result = new CorePolygon();
            if (result.handle != 0) {
                nativeDestroy(result.handle);
            }
            result.handle = h;
        } else {
            result = null;
        }
        return result;
    }

    private CorePolygon() {

    }

    public MultipartHandle toPolyline() {
        return (MultipartHandle.fromHandle(nativeToPolyline(getHandle())));
    }

    private static native long nativeToPolyline(long handle);
}
