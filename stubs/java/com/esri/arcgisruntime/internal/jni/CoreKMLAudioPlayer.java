// Stand-in for the engine: the peer of a KML tour's audio player; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLAudioPlayer extends CoreNativeObject {
}
