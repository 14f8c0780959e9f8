package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreWMTSServiceInfo {
	
	// a long representing a pointer to the corresponding jni object.
	protected long mHandle;
	/**
	 * Set once by dispose so the native handle is released at most once, even if the finalizer and
	 * another caller race.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Runs before any native method of this class can be called, so the runtime is set up
		// before the first native call.
		ArcGISRuntimeEnvironment.initialize();
	}	
	
	/**
	 * Cannot create new objects of this type.
	 */
	protected CoreWMTSServiceInfo() {
	}
	
	/**
	 * Returns the corresponding Java object for this non-Java native handle.
	 */
	public static CoreWMTSServiceInfo fromHandle(long handle) {
		// A zero handle means no native object, so the caller gets null rather than a wrapper
		// around nothing.
		CoreWMTSServiceInfo jObj = null;
		if (handle != 0) {
			jObj = new CoreWMTSServiceInfo();
			// A fresh instance always has a zero handle here, so this destroy never runs in
			// practice; it only guards against a constructor that allocates.
			if (jObj.mHandle != 0) {
				nativeDestroy(jObj.mHandle);
			}

			// The wrapper takes ownership of the handle and destroys it when it is finalized, so
			// the caller must not destroy it as well.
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
     * Provides a description of the WMTS service.
     * 
     * @return returns a description of the WMTS service
     */		
	public String getDescription() {
		// The native side returns UTF-8 bytes; a null buffer is passed through as a null string
		// instead of being turned into an empty one.
		byte[] buffer = nativeGetDescription(getHandle());
		String s = null; 
		if(buffer != null) {
            try {
                s = new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required on every Java platform, so this branch is not reached
                // in practice; it exists to satisfy the checked exception.
                throw new ArcGISRuntimeException(
                   ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), (ErrorDomain.ARCGIS_RUNTIME), (null), (null), e);

            }
            
		}
		return s;
	}
	private static native byte[] nativeGetDescription(long handle);	

    /**
     * Provides access to keywords of the WMTS service.
     * 
     * @return returns an array of keywords
     */		
	public CoreArray getKeywords() {
		return CoreArray.fromHandle(nativeGetKeywords(getHandle()));
	}
	private static native long nativeGetKeywords(long handle);

    /**
     * Provides the WMTS service layer information.
     * 
     * @return returns an array of layer infos
     */		
	public CoreArray getLayerInfos() {
		return CoreArray.fromHandle(nativeGetLayerInfos(getHandle()));
	}
	private static native long nativeGetLayerInfos(long handle);

    /**
     * Provides the tile matrix sets of the WMTS service.
     * 
     * @return returns an array of tile matrix sets
     */		
	public CoreArray getTileMatrixSets() {
		return CoreArray.fromHandle(nativeGetTileMatrixSets(getHandle()));
	}
	private static native long nativeGetTileMatrixSets(long handle);

    /**
     * Provides the title of the WMTS service.
     * 
     * @return returns a title of the WMTS service
     */		
	public String getTitle() {
		byte[] buffer = nativeGetTitle(getHandle());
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
	private static native byte[] nativeGetTitle(long handle);	

    /**
     * Provides the version of the WMTS service.
     * 
     * @return returns a version of the WMTS service
     */		
	public String getVersion() {
		byte[] buffer = nativeGetVersion(getHandle());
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
	private static native byte[] nativeGetVersion(long handle);	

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
					.println("Error - exception thrown in finalizer of CoreWMTSServiceInfo.\n"
							+ e.getMessage());
			e.printStackTrace();
		} finally {
			// Always chained, even when dispose throws, so the superclass finalizer still runs.
			super.finalize();
		}
	}	

	/**
	 * Performs clean up operation upon garbage collection
	 */
	private void dispose() {
		// Only the first caller wins the compare-and-set, so nativeDestroy runs at most once per
		// handle.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}

			// Zeroed after destroy so any later getter passes 0 to native code instead of a freed
			// pointer.
			mHandle = 0l;
		}
	}
	protected static native void nativeDestroy(long handle);

}
