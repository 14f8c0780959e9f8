package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native popup by its handle and reads its element, definition, requestables, symbol and
 * title through static native methods. A popup is built from an element and a definition, made by
 * fromGeoElement from an element alone, or taken over from a native handle by fromHandle. Each
 * object-valued getter wraps the returned handle in the matching Core type, and each string
 * crosses as UTF-8 bytes that decode to null when native code returns null. The native popup is
 * destroyed once, from the finalizer.
 */
public class CorePopup {
    static {
        // Sets up the runtime before any native call made by this class.
        ArcGISRuntimeEnvironment.initialize();
    }

    protected long handle;
    /**
     * Set when dispose runs, so the native destroy happens once.
     */
    private final AtomicBoolean mDisposed;

    /**
     * Leaves handle at zero for fromHandle to fill in.
     */
    protected CorePopup() {
        this.mDisposed = new AtomicBoolean(false);
    }
    public CorePopup(CoreElement value, CorePopupDefinition definition) {
        this.mDisposed = new AtomicBoolean(false);
        // Either argument may be null and then goes to native code as handle 0.
        handle = nativeCreateWithGeoElement((value == null) ? 0L : value.getHandle(), (definition == null) ? 0L : definition.getHandle());
    }

    /**
     * The wrapper takes over h and destroys it when finalized; an h of 0 gives null.
     */
    public static CorePopup fromHandle(long h) {
        CorePopup result;
        if (h != 0) {
            result = new CorePopup();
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
     * Get the element with which the Popup is associated.
     */
    public CoreElement getGeoElement() {
        return (CoreElement.fromHandle(nativeGetGeoElement(getHandle())));
    }
    /**
     * Get the PopupDefinition used to create this Popup.
     */
    public CorePopupDefinition getPopupDefinition() {
        return (CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle())));
    }
    /**
     * Get an observable collection of PopupRequestables
     */
    public CoreArrayObservable getRequestables() {
        // Unlike the other getters, this one wraps its result through fromHandle2.
        return (CoreArrayObservable.fromHandle2(nativeGetRequestables(getHandle())));
    }
    /**
     * The symbol of the popup.
     */
    public CoreSymbol getSymbol() {
        // The symbol handle is wrapped through createFromHandle rather than fromHandle.
        return (CoreSymbol.createFromHandle(nativeGetSymbol(getHandle())));
    }
    /**
     * The title of the popup.
     */
    public String getTitle() {
        // A null array gives a null title; otherwise the bytes are decoded as UTF-8.
        byte[] buf = nativeGetTitle(getHandle());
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
    /**
     * Async request to evaluate all expressions present on the popup or popup definition.
     */
    public CoreTask evaluateExpressionsAsync() {
        // Returns at once with a CoreTask wrapper; the evaluation result has to be read through
        // that task.
        return (CoreTask.fromHandle(nativeEvaluateExpressionsAsync(getHandle())));
    }
    /**
     * Creates a popup for the given element.
     */
    public static CorePopup fromGeoElement(CoreElement geoElement) {
        // Differs from the constructor because no definition is passed; a null element goes in as
        // 0, and a zero result gives null.
        return fromHandle(nativeFromGeoElement((geoElement == null) ? 0L : geoElement.getHandle()));
    }
    /**
     * Obtains a formatted field value for a given popup field.
     */
    public String getFormattedValue(CorePopupField popupField) {
        // A null field goes to native code as handle 0, and a null result array gives null.
        byte[] buf = nativeGetFormattedValue(getHandle(), (popupField == null) ? 0L : popupField.getHandle());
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
    /**
     * Get text with the field string and expression placeholders substituted with values from this Popup.
     */
    public String substitute(String s) {
        // The template string s is passed as a Java String, and the substituted text comes back as
        // UTF-8 bytes.
        byte[] buf = nativeSubstitute(getHandle(), s);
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

    @Override
    protected void finalize() throws Throwable {
        try {
            // Errors from dispose are printed and not rethrown, and super.finalize still runs.
            dispose();
        } catch (Exception ex) {
            System.err.println("Error - exception thrown in finalizer of CorePopup.\n" + ex.getMessage());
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

    private static native long nativeCreateWithGeoElement(long value, long definition);

    protected static native void nativeDestroy(long inHandle);

    private static native long nativeEvaluateExpressionsAsync(long handle);

    private static native long nativeFromGeoElement(long geoElement);

    private static native byte[] nativeGetFormattedValue(long handle, long popupField);

    private static native long nativeGetGeoElement(long handle);

    private static native long nativeGetPopupDefinition(long handle);

    private static native long nativeGetRequestables(long handle);

    private static native long nativeGetSymbol(long handle);

    private static native byte[] nativeGetTitle(long handle);

    private static native byte[] nativeSubstitute(long handle, String s);
}
