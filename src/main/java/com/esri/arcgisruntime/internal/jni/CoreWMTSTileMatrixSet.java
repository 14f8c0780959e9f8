package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreWMTSTileMatrixSet {
	
	// a long representing a pointer to the corresponding jni object.
	protected long mHandle;
	/**
	 * Ensures the native handle is destroyed only once across finalization and any other dispose
	 * path.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Initializes the runtime before any native method of this class can be called.
		ArcGISRuntimeEnvironment.initialize();
	}	
	
	/**
	 * Cannot create new objects of this type.
	 */
	protected CoreWMTSTileMatrixSet() {
	}
	
	/**
	 * Returns the corresponding Java object for this non-Java native handle.
	 */
	public static CoreWMTSTileMatrixSet fromHandle(long handle) {
		CoreWMTSTileMatrixSet jObj = null;
		// Zero means no native object; the result is null, so callers must check for it.
		if (handle != 0) {
			jObj = new CoreWMTSTileMatrixSet();
			if (jObj.mHandle != 0) {
				nativeDestroy(jObj.mHandle);
			}

			// This wrapper now owns the handle and releases it in dispose.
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
     * Provides access to the tile matrix set description.
     * 
     * @return returns a string giving the tile matrix set description
     */		
	public String getDescription() {
		// Native strings arrive as UTF-8 bytes; a null buffer gives a null result.
		byte[] buffer = nativeGetDescription(getHandle());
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
	private static native byte[] nativeGetDescription(long handle);	

    /**
     * Provides access to the tile matrix set's extent.
     * 
     * @return returns a CoreEnvelope containing the tile matrix set's extent
     */		
	public CoreEnvelope getExtent() {
		// Returns null when the native side reports no extent, because fromHandle maps 0 to null.
		return CoreEnvelope.fromHandle(nativeGetExtent(getHandle()));
	}
	private static native long nativeGetExtent(long handle);

    /**
     * Provides access to the tile matrix set identifier.
     * 
     * @return returns a string representing the identifier
     */		
	public String getId() {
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
     * Provides access to the tile matrix set keywords.
     * 
     * @return returns a CoreArray containing keywords for the tile matrix set
     */		
	public CoreArray getKeywords() {
		// Each call wraps a new handle from native code, so repeated calls give separate wrapper
		// objects.
		return CoreArray.fromHandle(nativeGetKeywords(getHandle()));
	}
	private static native long nativeGetKeywords(long handle);

    /**
     * Provides access to the tile matrix set's spatial reference.
     * 
     * @return returns the CoreSpatialReference of the tile matrix set
     */		
	public CoreSpatialReference getSpatialReference() {
		// A zero handle from native code becomes null, so a missing spatial reference reads as
		// null.
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}
	private static native long nativeGetSpatialReference(long handle);

    /**
     * Provides access to the tile matrix set's tile matrices.
     * 
     * @return returns a CoreArray of tile matrices for the tile matrix set
     */		
	public CoreArray getTileMatrices() {
		// Returns a CoreArray whose elements are tile matrices; null if the native side returns no
		// array.
		return CoreArray.fromHandle(nativeGetTileMatrices(getHandle()));
	}
	private static native long nativeGetTileMatrices(long handle);

    /**
     * Provides access to the tile matrix set title.
     * 
     * @return returns a string giving the tile matrix set title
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
     * Provides access to the well-known scale set identifier of the tile matrix set.
     * 
     * @return returns the well-known scale set identifier of the tile matrix set
     */		
	public String getWellKnownScaleSetId() {
		// Null when the native side returns no buffer, which is distinct from an empty identifier.
		byte[] buffer = nativeGetWellKnownScaleSetId(getHandle());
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
	private static native byte[] nativeGetWellKnownScaleSetId(long handle);	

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
                    .println("Error - exception thrown in finalizer of CoreWMTSTileMatrixSet.\n"
                            + e.getMessage());
            e.printStackTrace();
        } finally {
            // Always chained so the superclass finalizer runs even after a failed dispose.
            super.finalize();
        }
	}	

	/**
	 * Performs clean up operation upon garbage collection
	 */
	private void dispose() {
		// Only the first dispose destroys the handle; later calls do nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}

			// Cleared after destroy so a stale pointer is never passed to native code again.
			mHandle = 0l;
		}
	}
	protected static native void nativeDestroy(long handle);

}
