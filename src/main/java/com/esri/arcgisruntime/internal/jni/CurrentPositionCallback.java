/*
 * Callback interface with one no-argument method for the current position.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CurrentPositionCallback {
    void currentPositionCallback();
}
