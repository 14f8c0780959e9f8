/*
 * Single-method callback whose onComplete takes no arguments and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ActionCallback {

    void onComplete();

}
