// Stand-in for the engine: declared only: an event of a core layer.
package com.esri.arcgisruntime.internal.jni;

public class LayerEvent {

}
