/*
 * Single-method listener that receives a CoreBasemap through onBasemapChanged.
 */
package com.esri.arcgisruntime.internal.jni;

public interface BasemapListener {

    void onBasemapChanged(CoreBasemap basemap);
}
