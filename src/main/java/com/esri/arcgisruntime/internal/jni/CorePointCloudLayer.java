package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

/**
 * An object that represents a point cloud layer. Use a PointCloudLayer to visualize point cloud data.
 */
public class CorePointCloudLayer extends CoreLayer {
    /**
     * Takes ownership of the given native layer pointer; a zero handle gives null.
     */
    public static CorePointCloudLayer fromHandle(long h) {
        CorePointCloudLayer result;
        if (h != 0) {
            result = new CorePointCloudLayer();
            if (result.handle != 0) {
                nativeDestroy(result.handle);
            }
            result.handle = h;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Used only by fromHandle, which sets the handle itself.
     */
    private CorePointCloudLayer() {
    }

    /**
     * Creates a new instance of a point cloud layer referencing the contents of an item.
     */
    public CorePointCloudLayer(CoreItem item) {
        // A null item is passed to native code as handle 0.
        handle = nativeCreateWithItem(item != null ? item.getHandle() : 0L);
    }

    /**
     * Creates a new instance of a point cloud layer referring to a web address/url.
     * @param uri Uri of the service.
     */
    public CorePointCloudLayer(String uri) {
        handle = nativeCreateWithURI(uri);
    }

    /**
     * Returns the base web address as provided in the constructor
     */
    public String getUri() {
        // Native code returns UTF-8 bytes; a null result stays null.
        byte[] buf = nativeGetURI(getHandle());
        String result;
        if (buf != null) {
            try {
                result = new String(buf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // this will never happen, UTF-8 is always supported
                throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
            }
        } else {
            result = null;
        }
        return result;
    }

    public double getAltitudeOffset() {
        return nativeGetAltitudeOffset(getHandle());
    }

    public void setAltitudeOffset(double value) {
        nativeSetAltitudeOffset(getHandle(), value);
    }

    private static native long nativeCreateWithItem(long handle);

    private static native long nativeCreateWithURI(String uri);

    private static native double nativeGetAltitudeOffset(long handle);

    private static native byte[] nativeGetURI(long handle);

    private static native void nativeSetAltitudeOffset(long handle, double value);

}
