/*
 * Single-method listener handed each LayerEvent through onLayerEvent.
 */
package com.esri.arcgisruntime.internal.jni;

public interface LayerEventListener {

    void onLayerEvent(LayerEvent event);

}
