/*
 * Bridges two formatting requests from the native side, date-time and number conversion, to Java
 * listeners. The constructor creates a native provider, and each setter keeps a listener behind a
 * weak reference and registers this object with native code, keeping the callback handle that
 * comes back. The onConvert methods look up the listener at call time and either pass it the
 * wrapped native objects or release those objects here. The finalizer removes both registrations
 * before it destroys the provider, because the removal calls need the provider handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets the core call back into the platform to convert date-times and numbers.
 */
public class CorePlatformHelpersProvider {
    static {
        // Runs before any native method of this class is used, so the runtime is set up first.
        ArcGISRuntimeEnvironment.initialize();
    }

    protected long handle;

    /**
     * Guards dispose so the callbacks and the provider are destroyed at most once, even if several
     * threads reach it.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);
    /**
     * Zero means no date-time callback is registered, and destroyConvertDateTimeCallback checks
     * this before it calls native code.
     */
    private long mConvertDateTimeCallbackHandle;
    /**
     * A weak reference, so registering a listener does not keep it alive; once the listener is
     * collected, get returns null and requests go to the release branch.
     */
    private WeakReference<DateTimeFormatCallback> mConvertDateTimeCallbackListener;
    private long mConvertNumberCallbackHandle;
    private WeakReference<DoubleValueCallback> mConvertNumberCallbackListener;

    public CorePlatformHelpersProvider() {
        handle = nativeCreate();
    }

    public long getHandle() {
        return handle;
    }

    /**
     * When a listener is present it receives both wrapped objects, with format mapped through
     * DateTimeFormat.fromValue. Without a listener the objects are released here so their native
     * memory is not left behind.
     */
    protected void onConvertDateTime(long dateTimeHandle, int format, long resultHandle) {
        CoreDateTime cDateTime = CoreDateTime.fromHandle(dateTimeHandle);
        CoreElementReference cElementReference = CoreElementReference.fromHandle(resultHandle);

        DateTimeFormatCallback listener;
        if (mConvertDateTimeCallbackListener != null) {
            listener = mConvertDateTimeCallbackListener.get();
        } else {
            listener = null;
        }

        if (listener != null) {
            DateTimeFormat resourceId = DateTimeFormat.fromValue(format);
            listener.onDateTimeFormatted(cDateTime, resourceId, cElementReference);
        } else {
            // nobody takes ownership, so free the native objects here
            if (cDateTime != null) {
                cDateTime.release();
            }
            if (cElementReference != null) {
                cElementReference.release();
            }
        }
    }

    /**
     * Follows onConvertDateTime, except that only the result reference is native; the number and
     * its formatting flags go to the listener unchanged.
     */
    protected void onConvertNumber(double number, int placeCount, boolean useSeparator,
            boolean currencyStyle, long resultHandle) {
        CoreElementReference cElementReference = CoreElementReference.fromHandle(resultHandle);

        DoubleValueCallback listener;
        if (mConvertNumberCallbackListener != null) {
            listener = mConvertNumberCallbackListener.get();
        } else {
            listener = null;
        }

        if (listener != null) {
            listener.onValue(number, placeCount, useSeparator, currencyStyle, cElementReference);
        } else if (cElementReference != null) {
            cElementReference.release();
        }
    }

    public void setConvertDateTimeCallback(DateTimeFormatCallback listener) {
        // Removes any earlier registration first, so at most one native callback handle is held; a
        // null listener therefore only clears the callback.
        destroyConvertDateTimeCallback();

        if (listener != null) {
            mConvertDateTimeCallbackListener = new WeakReference<>(listener);
            // Native code receives this object and not the listener; onConvertDateTime resolves
            // the listener each time it is called.
            mConvertDateTimeCallbackHandle = nativeSetConvertDateTimeCallback(handle, this);
        }
    }

    public void setConvertNumberCallback(DoubleValueCallback listener) {
        // Uses the same order as setConvertDateTimeCallback: remove the old registration, then
        // register the new one.
        destroyConvertNumberCallback();

        if (listener != null) {
            mConvertNumberCallbackListener = new WeakReference<>(listener);
            mConvertNumberCallbackHandle = nativeSetConvertNumberCallback(handle, this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception ex) {
            System.err.println("Error - exception thrown in finalizer of CorePlatformHelpersProvider.\n" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    private void dispose() {
        // compareAndSet lets only the first caller go on; any later call does nothing.
        if (mDisposed.compareAndSet(false, true)) {
            // Callbacks are removed while handle is still valid, because each removal call takes
            // it as an argument.
            clearCallbacks();
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            // Zeroing the handle makes the provider read as gone after disposal.
            this.handle = 0L;
        }
    }

    private void clearCallbacks() {
        destroyConvertDateTimeCallback();
        destroyConvertNumberCallback();
    }

    private void destroyConvertDateTimeCallback() {
        // The listener reference is cleared as well, so after this onConvertDateTime releases its
        // arguments instead of forwarding them.
        if (mConvertDateTimeCallbackHandle != 0L) {
            nativeDestroyPlatformHelpersProviderConvertDateTimeCallback(handle,
                    mConvertDateTimeCallbackHandle);
            mConvertDateTimeCallbackHandle = 0L;
            mConvertDateTimeCallbackListener = null;
        }
    }

    private void destroyConvertNumberCallback() {
        if (mConvertNumberCallbackHandle != 0L) {
            nativeDestroyPlatformHelpersProviderConvertNumberCallback(handle,
                    mConvertNumberCallbackHandle);
            mConvertNumberCallbackHandle = 0L;
            mConvertNumberCallbackListener = null;
        }
    }

    private static native long nativeCreate();

    protected static native void nativeDestroy(long inHandle);

    private static native void nativeDestroyPlatformHelpersProviderConvertDateTimeCallback(
            long handle, long callbackHandle);

    private static native void nativeDestroyPlatformHelpersProviderConvertNumberCallback(
            long handle, long callbackHandle);

    private static native long nativeSetConvertDateTimeCallback(long handle, Object callbackHandle);

    private static native long nativeSetConvertNumberCallback(long handle, Object callbackHandle);
}
