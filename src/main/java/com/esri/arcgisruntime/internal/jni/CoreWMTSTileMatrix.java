package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreWMTSTileMatrix {
	
	// a long representing a pointer to the corresponding jni object.
	protected long mHandle;
	/**
	 * Guards dispose so the native handle is released at most once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}	
	
	/**
	 * Cannot create new objects of this type.
	 */
	protected CoreWMTSTileMatrix() {
	}
	
	/**
	 * Returns the corresponding Java object for this non-Java native handle.
	 */
	public static CoreWMTSTileMatrix fromHandle(long handle) {
		CoreWMTSTileMatrix jObj = null;
		// A zero handle yields null rather than an empty wrapper.
		if (handle != 0) {
			jObj = new CoreWMTSTileMatrix();
			if (jObj.mHandle != 0) {
				nativeDestroy(jObj.mHandle);
			}

			// Ownership of the handle passes to this wrapper, which destroys it on finalization.
			jObj.mHandle = handle;
		}

		return jObj;
	}
	
	/**
	 * Returns unmanaged handle for this object.
	 */
	public long getHandle() {
		return mHandle;
	}
	

    /**
     * Provides access to the tile matrix identifier.
     * 
     * @return returns a string representing the identifier
     */		
	public String getId() {
		// A null buffer from native code yields a null id, not an empty string.
		byte[] buffer = nativeGetId(getHandle());
		String s = null; 
		if(buffer != null) {
            try {
                s = new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new ArcGISRuntimeException(
                   ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), (ErrorDomain.ARCGIS_RUNTIME), (null), (null), e);

            }
            
		}
		return s;
	}
	private static native byte[] nativeGetId(long handle);	

    /**
     * Provides access to the scale denominator.
     * 
     * @return returns a scale denominator
     */		
	public double getScaleDenominator() {
		// Passes the handle straight through; after disposal this is 0.
		return nativeGetScaleDenominator(getHandle());
	}
	private static native double nativeGetScaleDenominator(long handle);	

    /**
	 * Finalise method to ensure that native objects are cleaned up and avoid
	 * memory leaks
	 */
	@Override
	protected void finalize() throws Throwable {

		try {
			dispose();
		} catch (Exception e) {
			// Simply print stack trace
			System.err
					.println("Error - exception thrown in finalizer of CoreWMTSTileMatrix.\n"
							+ e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs in finally so the superclass finalizer is reached even if dispose fails.
			super.finalize();
		}
	}	

	/**
	 * Performs clean up operation upon garbage collection
	 */
	private void dispose() {
		// The compare-and-set makes disposal idempotent, so nativeDestroy is never called twice.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}

			mHandle = 0l;
		}
	}
	protected static native void nativeDestroy(long handle);

}
