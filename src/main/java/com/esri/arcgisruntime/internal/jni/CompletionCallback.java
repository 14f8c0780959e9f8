package com.esri.arcgisruntime.internal.jni;

/**
 * The interface, used to provide instances of objects that
 * wish to be notified when a action is completed.
 */
public interface CompletionCallback {
	/**
	 * Notifies the receiver that the action has completed.
	 */
	void onComplete();
}
