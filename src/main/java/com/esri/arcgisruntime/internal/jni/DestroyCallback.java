/*
 * Callback interface with a single no-argument destroy notification method.
 */
package com.esri.arcgisruntime.internal.jni;

public interface DestroyCallback {
	public void destroyCallback();
}
