package com.esri.arcgisruntime.internal.jni;

/**
 * Callback receiving a double value with its options and an element reference.
 */
public interface DoubleValueCallback {
    /**
     * Called with a double and its option code plus two flags for one element.
     */
    void onValue(double value, int option, boolean firstFlag, boolean secondFlag, com.esri.arcgisruntime.internal.jni.CoreElementReference element);
}
