/*
 * Single no-argument method, onReady, so a lambda or method reference can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ReadyCallback {
    void onReady();
}
