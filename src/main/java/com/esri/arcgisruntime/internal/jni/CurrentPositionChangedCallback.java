package com.esri.arcgisruntime.internal.jni;

/**
 * Interface CurrentPositionChangedCallback.
 */
public interface CurrentPositionChangedCallback {
	/**
     * Method to call when the current position changes.
     *
     * @param fractionOfRouteTraversed the fraction of route traversed.
     */
    void currentPositionChangedCallback(double fractionOfRouteTraversed);
}
