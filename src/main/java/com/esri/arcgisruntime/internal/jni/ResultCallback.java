package com.esri.arcgisruntime.internal.jni;

/**
 * The interface, used to provide instances of objects that
 * wish to be notified when a result is returned.
 */
public interface ResultCallback {
	/**
	 * Notifies the receiver that the result is available.
	 *
	 * @param result the results of the call.
	 */
    void onResult(CallbackResult result);
}
