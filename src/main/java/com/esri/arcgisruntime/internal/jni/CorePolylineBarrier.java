/*
 * Wraps a native polyline barrier by its handle and forwards each property get or set to a static
 * native method. Its geometry is carried as a MultipartHandle. Instances come from the constructor
 * or from fromHandle and copy, which take over a handle that already exists. The type crosses as
 * an int, the name as UTF-8 bytes, and scale factors are kept per cost attribute name. The native
 * barrier is destroyed once, from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A polyline barrier for network analysis, with a scale factor per cost attribute.
 */
public class CorePolylineBarrier {
    static {
        // Sets up the runtime before any native call made by this class.
        ArcGISRuntimeEnvironment.initialize();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a new wrapper around a natively cloned barrier rather than a field-by-field
        // copy.
        return copy();
    }

    protected long handle;
    /**
     * Set when dispose runs, so the native destroy happens once.
     */
    private final AtomicBoolean mDisposed;

    /**
     * Leaves handle at zero for fromHandle to fill in.
     */
    protected CorePolylineBarrier() {
        this.mDisposed = new AtomicBoolean(false);
    }
    /**
     * Creates a new polyline barrier using supplied geometry.
     */
    public CorePolylineBarrier(MultipartHandle geometry) {
        this.mDisposed = new AtomicBoolean(false);
        // A null geometry goes to native code as handle 0.
        handle = nativeCreateWithPolyline((geometry == null) ? 0L : geometry.getHandle());
    }

    /**
     * The wrapper takes over h and destroys it when finalized; an h of 0 gives null.
     */
    public static CorePolylineBarrier fromHandle(long h) {
        CorePolylineBarrier result;
        if (h != 0) {
            result = new CorePolylineBarrier();
            if (result.handle != 0) {
                nativeDestroy(result.handle);
            }
            result.handle = h;
        } else {
            result = null;
        }
        return result;
    }

    public long getHandle() {
        return this.handle;
    }

    /**
     * The id associated with the barrier.
     */
    public int getBarrierId() {
        return nativeGetBarrierId(getHandle());
    }
    public void setBarrierId(int value) {
        nativeSetBarrierId(getHandle(), value);
    }
    public MultipartHandle getGeometry() {
        // Wraps the handle that native code returns in a MultipartHandle.
        return (MultipartHandle.fromHandle(nativeGetGeometry(getHandle())));
    }
    /**
     * An optional display name.
     */
    public String getName() {
        // A null array gives a null name; otherwise the bytes are decoded as UTF-8.
        byte[] buf = nativeGetName(getHandle());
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
    public void setName(String value) {
        nativeSetName(getHandle(), value);
    }
    /**
     * Type of the barrier
     */
    public BarrierType getType() {
        return (BarrierType.fromValue(nativeGetType(getHandle())));
    }
    public void setType(BarrierType value) {
        // A null value throws NullPointerException here, before native code is reached.
        nativeSetType(getHandle(), value.getValue());
    }
    public CorePolylineBarrier copy() {
        // fromHandle gives null when nativeClone returns 0.
        return (fromHandle(nativeClone(getHandle())));
    }
    /**
     * Evaluate the scale factor for a given cost
     */
    public double getScaleFactorForCost(String costAttribute) {
        return nativeGetScaleFactorForCost(getHandle(), costAttribute);
    }
    /**
     * Set the scale factor for a given cost.
     */
    public void setScaleFactorForCost(String costAttribute, double value) {
        // Uses costAttribute as the key, the same name that getScaleFactorForCost takes.
        nativeSetScaleFactorForCost(getHandle(), costAttribute, value);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Errors from dispose are printed and not rethrown, and super.finalize still runs.
            dispose();
        } catch (Exception ex) {
            System.err.println("Error - exception thrown in finalizer of CorePolylineBarrier.\n" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    private void dispose() {
        // Only the first call gets through compareAndSet; the handle is then zeroed so it reads as
        // released.
        if (mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            this.handle = 0L;
        }
    }

    private static native long nativeClone(long handle);

    private static native long nativeCreateWithPolyline(long handle);

    protected static native void nativeDestroy(long inHandle);

    private static native int nativeGetBarrierId(long handle);

    private static native long nativeGetGeometry(long handle);

    private static native byte[] nativeGetName(long handle);

    private static native double nativeGetScaleFactorForCost(long handle, String costAttribute);

    private static native int nativeGetType(long handle);

    private static native void nativeSetBarrierId(long handle, int value);

    private static native void nativeSetName(long handle, String value);

    private static native void nativeSetScaleFactorForCost(long handle, String costAttribute, double value);

    private static native void nativeSetType(long handle, int value);
}
