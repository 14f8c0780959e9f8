/*
 * Java peer for a native web tiled layer built from a URL template, with optional subdomains, tile
 * info and a full extent. Each public constructor passes its arguments to a matching native create
 * function and keeps the returned pointer in the inherited handle field. The getters pass that
 * handle back to native code. Strings come back as UTF-8 bytes and are decoded here.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain;

import java.io.UnsupportedEncodingException;

/**
 * The jni peer class of WebTiledLayer
 */
public class CoreWebTiledLayer extends CoreServiceImageTiledLayer {
	
	/**
	 * Creates a CoreWebTiledLayer from a unmanaged handle and assumes ownership
	 */
	public static CoreWebTiledLayer fromHandle(long handle) {
		CoreWebTiledLayer jObj = null;
		// A zero handle means there is no native object, so callers get null rather than an empty
		// wrapper.
		if(handle != 0) {
			jObj = new CoreWebTiledLayer();
			// If construction already attached a native object, it is destroyed before the handle
			// is replaced, so it is not leaked.
			if(jObj.handle != 0) {
				nativeDestroy(jObj.handle);
			}
		
			jObj.handle = handle;
		}
		
		return jObj;
	}

	/**
	 * Default constructor.
	 */
	protected CoreWebTiledLayer() { 
	}

	public CoreWebTiledLayer(java.lang.String templateUri, com.esri.arcgisruntime.internal.jni.CoreVector subDomains) {
		// A null argument is sent as handle 0 rather than dereferenced; the other two
		// multi-argument constructors follow the same rule for each optional object.
		handle = nativeCreateWithSubDomains(templateUri, subDomains == null ? 0 : subDomains.getHandle());
	}

	public CoreWebTiledLayer(java.lang.String templateUri, com.esri.arcgisruntime.internal.jni.CoreTileInfo tileInfo, com.esri.arcgisruntime.internal.jni.CoreEnvelope fullExtent) {
		handle = nativeCreateWithTileInfo(templateUri, tileInfo == null ? 0 : tileInfo.getHandle(), fullExtent == null ? 0 : fullExtent.getHandle());
	}

	public CoreWebTiledLayer(java.lang.String templateUri, com.esri.arcgisruntime.internal.jni.CoreVector subDomains, com.esri.arcgisruntime.internal.jni.CoreTileInfo tileInfo, com.esri.arcgisruntime.internal.jni.CoreEnvelope fullExtent) {
		handle = nativeCreateWithTileInfoAndSubDomains(templateUri, subDomains == null ? 0 : subDomains.getHandle(), tileInfo == null ? 0 : tileInfo.getHandle(), fullExtent == null ? 0 : fullExtent.getHandle());
	}

	public CoreWebTiledLayer(java.lang.String templateUri) {
		handle = nativeCreateWithURI(templateUri);
	}

	public com.esri.arcgisruntime.internal.jni.CoreArray getSubDomains() {
		return com.esri.arcgisruntime.internal.jni.CoreArray.fromHandle(nativeGetSubDomains(getHandle()));
	}

	public java.lang.String getTemplateUri() {
		// A null byte array from native code gives a null string. Otherwise the bytes are decoded
		// as UTF-8, and an encoding failure becomes an ArcGISRuntimeException with the
		// user-defined failure code.
		byte[] buffer = nativeGetTemplateURI(getHandle());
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
	
	private static native long nativeCreateWithSubDomains(java.lang.String templateUri, long subDomains);
	private static native long nativeCreateWithTileInfo(java.lang.String templateUri, long tileInfo, long fullExtent);
	private static native long nativeCreateWithTileInfoAndSubDomains(java.lang.String templateUri, long subDomains, long tileInfo, long fullExtent);
	private static native long nativeCreateWithURI(java.lang.String templateUri);
	private static native byte[] nativeGetTemplateURI(long handle);		
	private static native long nativeGetSubDomains(long handle);
}
