/*
 * Wraps a native point barrier by its handle and forwards each get or set to a static native
 * method. Instances come from the constructor, which builds a barrier from a point, or from
 * fromHandle and copy, which take over a handle that already exists. Enum values cross to native
 * code as ints, the name comes back as UTF-8 bytes, and added costs are read and written by cost
 * attribute name. The native barrier is destroyed once, from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePointBarrier {
    static {
        // Sets up the runtime before any native call made by this class.
        ArcGISRuntimeEnvironment.initialize();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the result of copy, a new wrapper around a natively cloned barrier, instead of a
        // field-by-field copy of this object.
        return copy();
    }

    protected long handle;
    /**
     * Set when dispose runs, so the native destroy happens once.
     */
    private final AtomicBoolean mDisposed;

    /**
     * Leaves handle at zero so that fromHandle can fill it in.
     */
    protected CorePointBarrier() {
        this.mDisposed = new AtomicBoolean(false);
    }
    public CorePointBarrier(CorePoint geometry) {
        this.mDisposed = new AtomicBoolean(false);
        // A null point goes to native code as handle 0.
        handle = nativeCreateWithPoint((geometry == null) ? 0L : geometry.getHandle());
    }

    /**
     * Makes h the wrapper's handle, so this wrapper's finalizer later destroys it. An h of 0 gives
     * null rather than an empty wrapper.
     */
    public static CorePointBarrier fromHandle(long h) {
        CorePointBarrier result;
        if (h != 0) {
            result = new CorePointBarrier();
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

    public int getBarrierId() {
        return nativeGetBarrierId(getHandle());
    }
    public void setBarrierId(int value) {
        nativeSetBarrierId(getHandle(), value);
    }
    public CurbApproach getCurbApproach() {
        // The native int is turned back into a CurbApproach through fromValue.
        return (CurbApproach.fromValue(nativeGetCurbApproach(getHandle())));
    }
    public void setCurbApproach(CurbApproach value) {
        // A null value throws NullPointerException here, before any native code is called.
        nativeSetCurbApproach(getHandle(), value.getValue());
    }
    public CorePoint getGeometry() {
        return (CorePoint.fromHandle(nativeGetGeometry(getHandle())));
    }
    public LocationStatus getLocationStatus() {
        return (LocationStatus.fromValue(nativeGetLocationStatus(getHandle())));
    }
    public String getName() {
        // The name crosses as UTF-8 bytes and a null array gives a null name; for example, the
        // bytes 0x41 0x42 decode to "AB".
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
    public BarrierType getType() {
        return (BarrierType.fromValue(nativeGetType(getHandle())));
    }
    public void setType(BarrierType value) {
        nativeSetType(getHandle(), value.getValue());
    }
    public CorePointBarrier copy() {
        // fromHandle gives null when nativeClone returns 0.
        return (fromHandle(nativeClone(getHandle())));
    }
    /**
     * Method to access and update the set of added costs for this point barrier.
     */
    public double getAddedCost(String costAttribute) {
        return nativeGetAddedCost(getHandle(), costAttribute);
    }
    public void setAddedCost(String costAttribute, double value) {
        // Uses costAttribute as the key, the same name that getAddedCost takes.
        nativeSetAddedCost(getHandle(), costAttribute, value);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Finalizer errors are printed and not rethrown, and super.finalize still runs from
            // the finally block.
            dispose();
        } catch (Exception ex) {
            System.err.println("Error - exception thrown in finalizer of CorePointBarrier.\n" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    private void dispose() {
        if (mDisposed.compareAndSet(false, true)) {
            // A zero handle means there is nothing native to destroy.
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            this.handle = 0L;
        }
    }

    private static native long nativeClone(long handle);

    private static native long nativeCreateWithPoint(long handle);

    protected static native void nativeDestroy(long inHandle);

    private static native double nativeGetAddedCost(long handle, String costAttribute);

    private static native int nativeGetBarrierId(long handle);

    private static native int nativeGetCurbApproach(long handle);

    private static native long nativeGetGeometry(long handle);

    private static native int nativeGetLocationStatus(long handle);

    private static native byte[] nativeGetName(long handle);

    private static native int nativeGetType(long handle);

    private static native void nativeSetAddedCost(long handle, String costAttribute, double value);

    private static native void nativeSetBarrierId(long handle, int value);

    private static native void nativeSetCurbApproach(long handle, int value);

    private static native void nativeSetName(long handle, String value);

    private static native void nativeSetType(long handle, int value);
}
