/*
 * Single no-argument method, onStateChanged, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface StateCallback {
    void onStateChanged();
}
