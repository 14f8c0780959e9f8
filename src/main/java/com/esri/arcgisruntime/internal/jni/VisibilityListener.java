/*
 * Single-method listener passed the new visibility as a boolean.
 */
package com.esri.arcgisruntime.internal.jni;

public interface VisibilityListener {

    void visibilityChanged(boolean visible);

}
